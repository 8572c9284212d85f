package com.b.a.wire;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
   private static final long serialVersionUID = 1L;

   public InvalidProtocolBufferException(String description) {
      super(description);
   }

   static InvalidProtocolBufferException truncatedMessage() {
      return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
   }

   static InvalidProtocolBufferException negativeSize() {
      return new InvalidProtocolBufferException("A protocol message field claimed to have a negative length.");
   }

   static InvalidProtocolBufferException malformedVarint() {
      return new InvalidProtocolBufferException("A protocol message contained a malformed varint.");
   }

   static InvalidProtocolBufferException invalidTag() {
      return new InvalidProtocolBufferException("A protocol message contained an invalid tag (zero).");
   }

   static InvalidProtocolBufferException invalidWireType() {
      return new InvalidProtocolBufferException("A protocol message tag had an invalid wire type.");
   }

   static InvalidProtocolBufferException invalidEndTag() {
      return new InvalidProtocolBufferException("A protocol message end-group tag did not match the expected tag.");
   }
}
