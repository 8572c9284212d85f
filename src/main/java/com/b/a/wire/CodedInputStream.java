/*
 * Decodes tags, varints, int32 values and UTF-8 strings from the window [offset, offset + length)
 * of a byte array, moving position toward limit and never back. Callers loop on readTag, which
 * also records the tag in lastTag, and then either read the value with readInt32 or readString or
 * pass the tag to skipField. lastTag is shared state: checkLastTagWas and the group branch of
 * skipField compare against whatever tag was read last.
 */
package com.b.a.wire;

import java.nio.charset.Charset;

/**
 * Reads the wire format from a flat byte array. As in {@link Message}, a damaged or truncated
 * input is reported by an {@link InvalidProtocolBufferException} that the methods do not declare.
 */
public final class CodedInputStream {
   static final int WIRETYPE_VARINT = 0;
   static final int WIRETYPE_FIXED64 = 1;
   static final int WIRETYPE_LENGTH_DELIMITED = 2;
   static final int WIRETYPE_START_GROUP = 3;
   static final int WIRETYPE_END_GROUP = 4;
   static final int WIRETYPE_FIXED32 = 5;
   private static final int TAG_TYPE_BITS = 3;
   private static final Charset UTF_8 = Charset.forName("UTF-8");

   private final byte[] buffer;
   private final int limit;
   private int position;
   /**
    * The tag most recently returned by readTag, or 0 once the input has ended.
    */
   private int lastTag;

   private CodedInputStream(byte[] buffer, int offset, int length) {
      this.buffer = buffer;
      this.position = offset;
      this.limit = offset + length;
   }

   public static CodedInputStream newInstance(byte[] data, int offset, int length) {
      return new CodedInputStream(data, offset, length);
   }

   static int makeTag(int fieldNumber, int wireType) {
      // The field number sits above the three wire-type bits. For example, field 5 with
      // WIRETYPE_START_GROUP gives (5 << 3) | 3 = 43.
      return (fieldNumber << TAG_TYPE_BITS) | wireType;
   }

   /** The next tag, or 0 at the end of the input. */
   public int readTag() {
      if (this.position == this.limit) {
         this.lastTag = 0;
         return 0;
      }
      this.lastTag = this.readRawVarint32();
      // A tag whose field number (tag >>> 3) is 0 is rejected, which keeps 0 free to mean end of
      // input.
      if (this.lastTag >>> TAG_TYPE_BITS == 0) {
         throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.invalidTag());
      }
      return this.lastTag;
   }

   public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
      if (this.lastTag != value) {
         throw InvalidProtocolBufferException.invalidEndTag();
      }
   }

   /** Skips the field of this tag; false when the tag ends a group. */
   public boolean skipField(int tag) {
      // Only the low three bits choose the wire type. Types 6 and 7 fall through to default.
      switch (tag & ((1 << TAG_TYPE_BITS) - 1)) {
         case WIRETYPE_VARINT:
            this.readRawVarint32();
            return true;
         case WIRETYPE_FIXED64:
            this.skipRawBytes(8);
            return true;
         case WIRETYPE_LENGTH_DELIMITED:
            this.skipRawBytes(this.readRawVarint32());
            return true;
         case WIRETYPE_START_GROUP:
            int groupTag;
            // Nested fields, including inner groups through recursion, are skipped until an
            // end-group tag makes skipField return false or the input ends with tag 0.
            do {
               groupTag = this.readTag();
            } while (groupTag != 0 && this.skipField(groupTag));
            // The group must close with the end tag of its own field: a start tag of 43 needs
            // lastTag 44. Running out of input leaves lastTag at 0 and also fails here.
            if (this.lastTag != makeTag(tag >>> TAG_TYPE_BITS, WIRETYPE_END_GROUP)) {
               throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.invalidEndTag());
            }
            return true;
         case WIRETYPE_END_GROUP:
            return false;
         case WIRETYPE_FIXED32:
            this.skipRawBytes(4);
            return true;
         default:
            throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.invalidWireType());
      }
   }

   public int readInt32() {
      return this.readRawVarint32();
   }

   public String readString() {
      int size = this.readRawVarint32();
      this.skipRawBytes(size);
      // skipRawBytes has already checked the length and moved position past the bytes, so the
      // string starts at position - size.
      return new String(this.buffer, this.position - size, size, UTF_8);
   }

   private int readRawVarint32() {
      int result = 0;
      // At most ten bytes are read (shift 0 to 63). Only bits that land below 32 are kept. For
      // example, 0xAC 0x02 gives 0x2C | (2 << 7) = 300.
      for (int shift = 0; shift < 64; shift += 7) {
         byte b = this.readRawByte();
         if (shift < 32) {
            result |= (b & 0x7F) << shift;
         }
         if ((b & 0x80) == 0) {
            return result;
         }
      }
      throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.malformedVarint());
   }

   private byte readRawByte() {
      if (this.position == this.limit) {
         throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.truncatedMessage());
      }
      return this.buffer[this.position++];
   }

   private void skipRawBytes(int size) {
      if (size < 0) {
         throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.negativeSize());
      }
      // Comparing against limit - position avoids overflowing position + size. Position is moved
      // to limit first, so any later read also sees the end.
      if (size > this.limit - this.position) {
         this.position = this.limit;
         throw CodedInputStream.<RuntimeException>raise(InvalidProtocolBufferException.truncatedMessage());
      }
      this.position += size;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException raise(Throwable thrown) throws T {
      // The cast to T is erased and not checked, so a checked InvalidProtocolBufferException
      // leaves methods that don't declare it. Returning RuntimeException lets callers write throw.
      throw (T) thrown;
   }
}
