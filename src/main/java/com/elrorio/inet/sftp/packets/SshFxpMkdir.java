/*
 * Models the SFTP request to create a directory at a path with initial attributes, type 14.
 * readFrom reads the request id, then the path decoded with the given encoding, then an
 * SftpFileAttributes block. writeTo emits the superclass header and the same two fields in the
 * same order. accept routes the packet to PacketDispatcher.onSshFxpMkdir and returns its reply.
 * Path and attributes pass Checks.check at construction and are final afterwards.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpMkdir extends SftpPacket implements Dispatchable {
   public static final int TYPE = 14;
   private final String path;
   private final SftpFileAttributes attrs;
   private static final String[] texts;

   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      // Java evaluates arguments left to right, so the path is read from the stream before the
      // attributes, matching the wire order that writeTo produces.
      SshFxpMkdir packet = new SshFxpMkdir(SshString.readValue(stream, encoding), SftpFileAttributes.readFrom(stream, encoding));
      packet.setId(id);
      return packet;
   }

   public SshFxpMkdir(String path, SftpFileAttributes attrs) {
      super(14);
      // The cast picks the Object overload of Checks.check; the attributes use whichever overload
      // matches their type.
      Checks.check((Object)path);
      Checks.check(attrs);
      this.path = path;
      this.attrs = attrs;
   }

   public String getPath() {
      return this.path;
   }

   public SftpFileAttributes getAttrs() {
      return this.attrs;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      super.writeTo(stream, encoding);
      // The path must come before the attributes, because readFrom parses the attributes from the
      // bytes that follow the path string.
      SshString.writeValue(this.path, encoding, stream);
      this.attrs.writeTo(stream, encoding);
   }

   public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
      Checks.check(dispatcher);
      return dispatcher.onSshFxpMkdir(this);
   }

   @Override
   public String toString() {
      // Builds texts[2], then texts[1] with the path, then texts[0] with the attributes' own
      // toString output.
      StringBuffer buffer = new StringBuffer();
      buffer.append(texts[2]);
      buffer.append(texts[1]).append(this.path);
      buffer.append(texts[0]).append(this.attrs);
      return buffer.toString();
   }

   static {
      // Decodes three labels in sequence, each by XOR-ing its characters with a key chosen by
      // index mod 5, and interns each one before storing it.
      String[] values = new String[3];
      char[] source = "".toCharArray();
      int length = source.length;
      char[] chars = source;

      int index;
      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = '\'';
            break;
         case 1:
            key = '@';
            break;
         case 2:
            key = '6';
            break;
         case 3:
            key = 'j';
            break;
         default:
            key = ';';
         }

         chars[index] = (char)(c ^ key);
      }

      values[0] = (new String(chars)).intern();
      source = "".toCharArray();
      length = source.length;
      chars = source;

      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = '\'';
            break;
         case 1:
            key = '@';
            break;
         case 2:
            key = '6';
            break;
         case 3:
            key = 'j';
            break;
         default:
            key = ';';
         }

         chars[index] = (char)(c ^ key);
      }

      values[1] = (new String(chars)).intern();
      source = "".toCharArray();
      length = source.length;
      chars = source;

      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = '\'';
            break;
         case 1:
            key = '@';
            break;
         case 2:
            key = '6';
            break;
         case 3:
            key = 'j';
            break;
         default:
            key = ';';
         }

         chars[index] = (char)(c ^ key);
      }

      values[2] = (new String(chars)).intern();
      texts = values;
   }
}
