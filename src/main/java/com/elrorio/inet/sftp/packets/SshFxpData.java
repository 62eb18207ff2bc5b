/*
 * Holds the payload of an SFTP data reply, type 103. readFrom parses a 32-bit request id followed
 * by a length-prefixed byte string, and writeTo emits the superclass header and then that byte
 * string in the same order. Every constructor path ends in the copying constructor, so the packet
 * keeps its own copy of the bytes it was built from. getData, however, hands out that internal
 * array itself.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpData extends SftpPacket {
   public static final int TYPE = 103;
   private final byte[] data;
   private static final String text;

   /**
    * Reads the fields in wire order, id first and then the data string, and goes through the
    * private constructor so the id is set after the bytes are copied.
    */
   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      return new SshFxpData(id, SshString.readValue(stream));
   }

   private SshFxpData(long id, byte[] data) {
      this(data);
      this.setId(id);
   }

   public SshFxpData(byte[] data) {
      this(data, 0, data.length);
   }

   /**
    * Copies length bytes starting at offset, so the packet owns its array. arraycopy throws if
    * offset plus length runs past the source: offset 4 and length 8 on a 10-byte array fail.
    */
   public SshFxpData(byte[] source, int offset, int length) {
      super(103);
      this.data = new byte[length];
      System.arraycopy(source, offset, this.data, 0, this.data.length);
   }

   public byte[] getData() {
      return this.data;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      super.writeTo(stream, encoding);
      SshString.writeValue(this.data, stream);
   }

   @Override
   public String toString() {
      return text;
   }

   static {
      // Builds the toString label by XOR-ing each character with one of five key characters,
      // chosen by its index mod 5, then interns the result.
      char[] source = "".toCharArray();
      int length = source.length;
      char[] chars = source;

      int index;
      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 's';
            break;
         case 1:
            key = 'q';
            break;
         case 2:
            key = 'U';
            break;
         case 3:
            key = 'V';
            break;
         default:
            key = 'P';
         }

         chars[index] = (char)(c ^ key);
      }

      text = (new String(chars)).intern();
   }
}
