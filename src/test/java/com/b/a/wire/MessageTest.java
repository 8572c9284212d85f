/*
 * Tests that the message wire format stays readable across versions. V2 writes four fields, and V1
 * reads only id and name and passes the others to skipField. Truncated input and a stray end-group
 * tag must both end in InvalidProtocolBufferException.
 */
package com.b.a.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class MessageTest {

   /** Version 2 of a message: id (1) and name (2), plus score (3) and note (4) that version 1 does not know. */
   static class V2 extends Message {
      int id;
      String name;
      int score;
      String note;

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
         // The fields are written in the order 1, 3, 4, 2, so name comes after both unknown fields
         // and the reader must skip them before it finds it.
         output.writeInt32(1, this.id);
         output.writeInt32(3, this.score);
         output.writeString(4, this.note);
         output.writeString(2, this.name);
      }

      @Override
      public int getSerializedSize() {
         // The size must cover exactly the fields that writeTo writes, in any order, or it will
         // not agree with the bytes that toByteArray produces.
         return CodedOutputStream.computeInt32Size(1, this.id) + CodedOutputStream.computeInt32Size(3, this.score)
               + CodedOutputStream.computeStringSize(4, this.note) + CodedOutputStream.computeStringSize(2, this.name);
      }

      @Override
      public Message mergeFrom(CodedInputStream input) {
         throw new UnsupportedOperationException();
      }
   }

   /** Version 1 reads id and name and skips whatever else comes. */
   static class V1 extends Message {
      int id;
      String name;
      int skipped;

      @Override
      public void writeTo(CodedOutputStream output) {
         throw new UnsupportedOperationException();
      }

      @Override
      public int getSerializedSize() {
         return 0;
      }

      @Override
      public Message mergeFrom(CodedInputStream input) {
         int tag;
         // The loop runs until readTag gives 0.
         while ((tag = input.readTag()) != 0) {
            // A tag is the field number shifted left by 3, or'd with the wire type. Here that is
            // 8: field 1, wire type 0.
            if (tag == (1 << 3)) {
               this.id = input.readInt32();
            } else if (tag == ((2 << 3) | 2)) {
               this.name = input.readString();
            } else {
               this.skipped++;
               // When skipField reports false, reading stops and the message as read so far is
               // returned.
               if (!this.skipField(input, tag)) {
                  return this;
               }
            }
         }
         return this;
      }
   }

   private static byte[] sample() {
      V2 message = new V2();
      message.id = 300;
      message.name = "粉丝看";
      message.score = -1;
      message.note = "a note the old reader does not know";
      return message.toByteArray();
   }

   @Test
   public void readsBackWhatWasWrittenAndSkipsUnknownFields() {
      V1 read = (V1) new V1().mergeFrom(sample());

      assertEquals(300, read.id);
      assertEquals("粉丝看", read.name);
      // score and note are the two skipped fields.
      assertEquals(2, read.skipped);
   }

   @Test
   public void truncatedInputEndsInInvalidProtocolBufferException() {
      byte[] bytes = sample();
      try {
         // name is written last: a tag, a length and 9 UTF-8 bytes for three characters. Cutting 3
         // bytes leaves the length asking for more bytes than remain.
         new V1().mergeFrom(Arrays.copyOf(bytes, bytes.length - 3));
         fail("a truncated message was accepted");
      } catch (Exception e) {
         assertTrue(e instanceof InvalidProtocolBufferException);
      }
   }

   @Test
   public void stopsAtAnEndGroupTagThatWasNotOpened() {
      // 12 is field 1 with wire type 4, an end-group tag, with no group open.
      byte[] bytes = {(1 << 3) | 4};
      try {
         new V1().mergeFrom(bytes);
         fail("a stray end-group tag was accepted");
      } catch (Exception e) {
         assertTrue(e instanceof InvalidProtocolBufferException);
      }
   }
}
