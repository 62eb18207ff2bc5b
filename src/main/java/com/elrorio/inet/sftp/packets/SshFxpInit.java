/*
 * Represents the SFTP version negotiation packet, type 1, whose body is a single 32-bit version
 * number. Unlike the other packets here, it carries no request id: readFrom reads just the
 * version. writeTo writes the type byte and the version directly instead of delegating to the
 * superclass. accept routes it to PacketDispatcher.onSshFxpInit.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpInit extends SftpPacket implements Dispatchable {
   public static final int TYPE = 1;
   private final int version;
   private static final String text;

   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      return new SshFxpInit(SshUint32.readIntFrom(stream));
   }

   public SshFxpInit(int version) {
      super(1);
      this.version = version;
   }

   public int getVersion() {
      return this.version;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      // The stream goes through Checks.check here because super.writeTo is not called. Skipping
      // that call is what keeps an id out of this packet, matching readFrom.
      Checks.check(stream);
      SshByte.writeIntTo(this.type, stream);
      SshUint32.writeIntTo(this.version, stream);
   }

   public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
      Checks.check(dispatcher);
      return dispatcher.onSshFxpInit(this);
   }

   @Override
   public String toString() {
      // Appends the version as a decimal number, so version 3 produces the label followed by "3".
      return text + this.version;
   }

   static {
      // Builds the label by XOR-ing each character with one of five keys, picked by index mod 5.
      char[] source = "".toCharArray();
      int length = source.length;
      char[] chars = source;

      int index;
      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 'A';
            break;
         case 1:
            key = 1;
            break;
         case 2:
            key = '[';
            break;
         case 3:
            key = '}';
            break;
         default:
            key = 'n';
         }

         chars[index] = (char)(c ^ key);
      }

      text = (new String(chars)).intern();
   }
}
