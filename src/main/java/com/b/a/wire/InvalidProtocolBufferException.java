/*
 * A checked IOException for damaged wire input. The package-private factories give one message per
 * kind of damage, and CodedInputStream throws them, mostly without declaring them.
 */
package com.b.a.wire;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
   private static final long serialVersionUID = 1L;

   public InvalidProtocolBufferException(String description) {
      super(description);
   }

   static InvalidProtocolBufferException truncatedMessage() {
      return new InvalidProtocolBufferException("input ends inside a field");
   }

   static InvalidProtocolBufferException negativeSize() {
      return new InvalidProtocolBufferException("field length below zero");
   }

   static InvalidProtocolBufferException malformedVarint() {
      // Raised once ten varint bytes have all had the continuation bit set.
      return new InvalidProtocolBufferException("varint longer than ten bytes");
   }

   static InvalidProtocolBufferException invalidTag() {
      // Raised by readTag for a nonzero tag whose field number is 0.
      return new InvalidProtocolBufferException("tag 0 is not a field");
   }

   static InvalidProtocolBufferException invalidWireType() {
      return new InvalidProtocolBufferException("unknown wire type");
   }

   static InvalidProtocolBufferException invalidEndTag() {
      // Raised when a group ends with another field's end tag or the input runs out inside it.
      return new InvalidProtocolBufferException("end-group tag of another field");
   }
}
