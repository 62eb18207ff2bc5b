/*
 * Models the SFTP request for the attributes of an open file handle, type 8, whose only payload is
 * the handle. readFrom reads the 32-bit request id and the handle string, and writeTo writes the
 * superclass header and then the handle, mirroring that order. accept routes the packet to
 * PacketDispatcher.onSshFxpFstat and returns the reply it produces.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFstat extends SftpPacket implements Dispatchable {
   public static final int TYPE = 8;
   private final byte[] handle;
   private static final String[] texts;

   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      // The id is read first and set after construction because the public constructor takes only
      // the handle.
      SshFxpFstat packet = new SshFxpFstat(SshString.readValue(stream));
      packet.setId(id);
      return packet;
   }

   /**
    * The handle passes through Checks.check and is stored by reference, so the caller must not
    * modify the array afterwards.
    */
   public SshFxpFstat(byte[] handle) {
      super(8);
      Checks.check(handle);
      this.handle = handle;
   }

   public byte[] getHandle() {
      return this.handle;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      super.writeTo(stream, encoding);
      // The handle is written as a length-prefixed string, the same form readFrom expects after
      // the id.
      SshString.writeValue(this.handle, stream);
   }

   public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
      Checks.check(dispatcher);
      return dispatcher.onSshFxpFstat(this);
   }

   @Override
   public String toString() {
      // Starts with texts[1] then texts[0], then prints each handle byte as a signed decimal
      // separated by single spaces, so {5, 0, -1} gives "5 0 -1". An empty handle yields only the
      // two labels. If SftpFileAttributes.flag is set, the loop exits right after the first byte.
      boolean flag = SftpFileAttributes.flag;
      StringBuffer buffer = new StringBuffer(texts[1]);
      buffer.append(texts[0]);
      int index = 0;

      StringBuffer result;
      while(true) {
         if (index < this.handle.length) {
            result = buffer.append(this.handle[index]);
            if (flag) {
               break;
            }

            if (!flag) {
               if (index < this.handle.length - 1) {
                  buffer.append(' ');
               }

               ++index;
            }

            if (!flag) {
               continue;
            }
         }

         // Reached once every byte is printed. In both exit paths, result refers to the same
         // buffer.
         result = buffer;
         break;
      }

      return result.toString();
   }

   static {
      // Decodes two labels, each by XOR-ing its characters with a key chosen by index mod 5, and
      // interns them.
      String[] values = new String[2];
      char[] source = "".toCharArray();
      int length = source.length;
      char[] chars = source;

      int index;
      for(index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = '+';
            break;
         case 1:
            key = '-';
            break;
         case 2:
            key = '3';
            break;
         case 3:
            key = 'R';
            break;
         default:
            key = '|';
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
            key = '+';
            break;
         case 1:
            key = '-';
            break;
         case 2:
            key = '3';
            break;
         case 3:
            key = 'R';
            break;
         default:
            key = '|';
         }

         chars[index] = (char)(c ^ key);
      }

      values[1] = (new String(chars)).intern();
      texts = values;
   }
}
