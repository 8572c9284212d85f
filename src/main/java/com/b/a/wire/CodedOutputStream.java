/*
 * Encodes int32 and string fields into a fixed window of a byte array in the same wire format
 * CodedInputStream reads, sharing its wire-type constants and makeTag. Callers size the window
 * with computeInt32Size and computeStringSize, write each field, and then call checkNoSpaceLeft to
 * confirm the bytes written match the computed size.
 */
package com.b.a.wire;

import java.io.IOException;
import java.nio.charset.Charset;

public final class CodedOutputStream {
   private static final Charset UTF_8 = Charset.forName("UTF-8");

   private final byte[] buffer;
   private final int limit;
   private int position;

   private CodedOutputStream(byte[] buffer, int offset, int length) {
      this.buffer = buffer;
      this.position = offset;
      this.limit = offset + length;
   }

   public static CodedOutputStream newInstance(byte[] data, int offset, int length) {
      return new CodedOutputStream(data, offset, length);
   }

   public void writeInt32(int fieldNumber, int value) throws IOException {
      this.writeTag(fieldNumber, CodedInputStream.WIRETYPE_VARINT);
      this.writeRawVarint32(value);
   }

   public void writeString(int fieldNumber, String value) throws IOException {
      byte[] bytes = value.getBytes(UTF_8);
      this.writeTag(fieldNumber, CodedInputStream.WIRETYPE_LENGTH_DELIMITED);
      this.writeRawVarint32(bytes.length);
      this.writeRawBytes(bytes);
   }

   private void writeTag(int fieldNumber, int wireType) throws IOException {
      this.writeRawVarint32(CodedInputStream.makeTag(fieldNumber, wireType));
   }

   private void writeRawVarint32(int value) throws IOException {
      // Seven bits go out per byte, low bits first, with 0x80 set while more follow. For example,
      // 300 gives 0xAC 0x02. The unsigned shift makes a negative value take five bytes.
      while ((value & ~0x7F) != 0) {
         this.writeRawByte((value & 0x7F) | 0x80);
         value >>>= 7;
      }
      this.writeRawByte(value);
   }

   private void writeRawBytes(byte[] value) throws IOException {
      // Throws before copying anything, so a failed write leaves the buffer and position
      // unchanged.
      if (this.limit - this.position < value.length) {
         throw new IOException("no room left in the byte array");
      }
      System.arraycopy(value, 0, this.buffer, this.position, value.length);
      this.position += value.length;
   }

   private void writeRawByte(int value) throws IOException {
      if (this.position == this.limit) {
         throw new IOException("no room left in the byte array");
      }
      this.buffer[this.position++] = (byte) value;
   }

   public static int computeInt32Size(int fieldNumber, int value) {
      // Wire type 0 is used for the size because the three low type bits never change the varint
      // length. For example, field 1 with value 150 gives 1 + 2 = 3 bytes.
      return computeRawVarint32Size(CodedInputStream.makeTag(fieldNumber, 0)) + computeRawVarint32Size(value);
   }

   public static int computeStringSize(int fieldNumber, String value) {
      // The string is encoded here and again in writeString, so both must use UTF-8 for the sizes
      // to match.
      int length = value.getBytes(UTF_8).length;
      return computeRawVarint32Size(CodedInputStream.makeTag(fieldNumber, 0)) + computeRawVarint32Size(length) + length;
   }

   private static int computeRawVarint32Size(int value) {
      int size = 1;
      while ((value & ~0x7F) != 0) {
         value >>>= 7;
         size++;
      }
      return size;
   }

   public void checkNoSpaceLeft() {
      if (this.limit != this.position) {
         throw new IllegalStateException("the byte array was not filled");
      }
   }
}
