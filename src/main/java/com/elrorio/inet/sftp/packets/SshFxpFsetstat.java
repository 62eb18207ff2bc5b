/*
 * Models the SFTP request that applies attributes to an already open file handle, type 10.
 * readFrom reads the request id, the handle bytes and then an SftpFileAttributes block, in that
 * order. writeTo emits the superclass header followed by the handle and the attributes in the same
 * order. accept passes the packet to PacketDispatcher.onSshFxpFsetstat and returns whatever packet
 * the dispatcher produces. Both fields pass Checks.check at construction and are stored by
 * reference, not copied.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFsetstat extends SftpPacket implements Dispatchable {
   public static final int TYPE = 10;
   private final byte[] handle;
   private final SftpFileAttributes attrs;
   private static final String[] texts;

   /**
    * The id is assigned after construction because the public constructor takes no id.
    */
   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      byte[] handle = SshString.readValue(stream);
      SftpFileAttributes attributes = SftpFileAttributes.readFrom(stream, encoding);
      SshFxpFsetstat packet = new SshFxpFsetstat(handle, attributes);
      packet.setId(id);
      return packet;
   }

   /**
    * Both arguments go through Checks.check before being stored. The handle array is kept as
    * given, so later changes by the caller show through in writeTo and toString.
    */
   public SshFxpFsetstat(byte[] handle, SftpFileAttributes attrs) {
      super(10);
      Checks.check(handle);
      Checks.check(attrs);
      this.handle = handle;
      this.attrs = attrs;
   }

   public byte[] getHandle() {
      return this.handle;
   }

   public SftpFileAttributes getAttrs() {
      return this.attrs;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      // Field order must match readFrom: the attributes block is parsed from whatever follows the
      // handle string, so swapping these writes would corrupt the packet for the reader.
      super.writeTo(stream, encoding);
      SshString.writeValue(this.handle, stream);
      this.attrs.writeTo(stream, encoding);
   }

   /**
    * The concrete type selects onSshFxpFsetstat, so the dispatcher needs no type switch on the
    * packet.
    */
   public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
      Checks.check(dispatcher);
      return dispatcher.onSshFxpFsetstat(this);
   }

   @Override
   public String toString() {
      // Without SftpFileAttributes.flag, each handle byte is printed as a signed decimal with
      // single spaces between them, so handle {1, -2} gives "1 -2", followed by texts[0] and the
      // attributes. With the flag set, the loop breaks after the first byte and the attributes
      // suffix is never appended.
      boolean flag = SftpFileAttributes.flag;
      StringBuffer buffer = new StringBuffer();
      buffer.append(texts[2]);
      buffer.append(texts[1]);
      int index = 0;

      while(true) {
         if (index < this.handle.length) {
            buffer.append(this.handle[index]);
            if (flag) {
               break;
            }

            if (!flag) {
               // No space follows the last byte, so texts[0] is appended directly after it.
               if (index < this.handle.length - 1) {
                  buffer.append(' ');
               }

               ++index;
            }

            if (!flag) {
               continue;
            }
         }

         buffer.append(texts[0]).append(this.attrs);
         break;
      }

      return buffer.toString();
   }

   static {
      // Decodes three labels in turn, each by XOR-ing its characters with a key picked by position
      // mod 5. toString uses them in reverse: texts[2], then texts[1], then texts[0].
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
            key = ')';
            break;
         case 1:
            key = 'a';
            break;
         case 2:
            key = '^';
            break;
         case 3:
            key = '!';
            break;
         default:
            key = 'f';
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
            key = ')';
            break;
         case 1:
            key = 'a';
            break;
         case 2:
            key = '^';
            break;
         case 3:
            key = '!';
            break;
         default:
            key = 'f';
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
            key = ')';
            break;
         case 1:
            key = 'a';
            break;
         case 2:
            key = '^';
            break;
         case 3:
            key = '!';
            break;
         default:
            key = 'f';
         }

         chars[index] = (char)(c ^ key);
      }

      values[2] = (new String(chars)).intern();
      texts = values;
   }
}
