/*
 * Provides byte-array serialization and parsing for message types, built on coded streams that
 * wrap a byte range. Subclasses supply getSerializedSize, writeTo(CodedOutputStream) and
 * mergeFrom(CodedInputStream), and the concrete methods call them. IOExceptions other than parse
 * errors are wrapped in RuntimeException.
 */
package com.b.a.wire;

import java.io.IOException;

public abstract class Message {
   public byte[] toByteArray() {
      // The array is sized from getSerializedSize alone, so a subclass's reported size must match
      // what its writeTo actually writes.
      byte[] bytes = new byte[this.getSerializedSize()];
      this.writeTo(bytes, 0, bytes.length);
      return bytes;
   }

   public abstract void writeTo(CodedOutputStream output) throws IOException;

   public void writeTo(byte[] data, int offset, int length) {
      try {
         CodedOutputStream output = CodedOutputStream.newInstance(data, offset, length);
         this.writeTo(output);
         output.checkNoSpaceLeft();
      } catch (IOException e) {
         throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
      }
   }

   public abstract int getSerializedSize();

   public Message mergeFrom(byte[] data) {
      return this.mergeFrom(data, 0, data.length);
   }

   public abstract Message mergeFrom(CodedInputStream input);

   public Message mergeFrom(byte[] data, int offset, int length) {
      try {
         CodedInputStream input = CodedInputStream.newInstance(data, offset, length);
         this.mergeFrom(input);
         // A parse error from either call reaches the caller unwrapped through the catch below.
         input.checkLastTagWas(0);
      } catch (InvalidProtocolBufferException e) {
         // passed on unchanged although the signature declares no checked exception
         throw Message.<RuntimeException>rethrowUnchecked(e);
      } catch (IOException e) {
         throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
      }

      return this;
   }

   /**
    * Subclasses call this for tags they do not recognise; the result comes straight from the
    * stream.
    */
   protected boolean skipField(CodedInputStream input, int tag) {
      return input.skipField(tag);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
