/*
 * Models the SFTP request for a path's attributes, type 7, carrying the path as text. readFrom
 * decodes the path string with the given encoding after the request id. writeTo encodes it with
 * the same encoding after the superclass header, so both ends must agree on the encoding for
 * non-ASCII names. accept routes the packet to PacketDispatcher.onSshFxpLstat.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpLstat extends SftpPacket implements Dispatchable {
   public static final int TYPE = 7;
   private final String path;
   private static final String text;

   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      SshFxpLstat packet = new SshFxpLstat(SshString.readValue(stream, encoding));
      packet.setId(id);
      return packet;
   }

   public SshFxpLstat(String path) {
      super(7);
      // The cast selects the Object overload of Checks.check for the path.
      Checks.check((Object)path);
      this.path = path;
   }

   public String getPath() {
      return this.path;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      super.writeTo(stream, encoding);
      // The path is encoded here with the caller's encoding, so its byte length, and thus the
      // length prefix, depends on that choice.
      SshString.writeValue(this.path, encoding, stream);
   }

   public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
      Checks.check(dispatcher);
      return dispatcher.onSshFxpLstat(this);
   }

   @Override
   public String toString() {
      return text + this.path;
   }

   static {
      // Produces the label by XOR-ing each character with a key chosen by its position mod 5, then
      // interns it.
      char[] source = "".toCharArray();
      int length = source.length;
      char[] chars = source;

      int index;
      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 'v';
            break;
         case 1:
            key = 15;
            break;
         case 2:
            key = 'y';
            break;
         case 3:
            key = '6';
            break;
         default:
            key = 'C';
         }

         chars[index] = (char)(c ^ key);
      }

      text = (new String(chars)).intern();
   }
}
