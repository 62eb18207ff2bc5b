/*
 * Represents the SFTP reply that returns a handle for an opened file or directory, type 102.
 * readFrom reads the request id and the handle string, and writeTo writes the superclass header
 * and then the handle in that order. Unlike the request packets, it is not dispatched; it only
 * carries the handle back to the caller.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.files.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpHandle extends SftpPacket {
   public static final int TYPE = 102;
   private final byte[] handle;
   private static final String[] texts;

   /**
    * Goes through the private constructor, which builds the packet and then sets the id read just
    * before.
    */
   public static SftpPacket readFrom(InputStream stream, String encoding) throws IOException {
      long id = SshUint32.readLongFrom(stream);
      return new SshFxpHandle(id, SshString.readValue(stream));
   }

   private SshFxpHandle(long id, byte[] handle) {
      this(handle);
      this.setId(id);
   }

   /**
    * The handle passes through Checks.check and is kept by reference, not copied.
    */
   public SshFxpHandle(byte[] handle) {
      super(102);
      Checks.check(handle);
      this.handle = handle;
   }

   public byte[] getHandle() {
      return this.handle;
   }

   @Override
   public void writeTo(OutputStream stream, String encoding) throws IOException {
      super.writeTo(stream, encoding);
      SshString.writeValue(this.handle, stream);
   }

   @Override
   public String toString() {
      // Prints texts[1] and texts[0] followed by the handle bytes as signed decimals joined by
      // spaces, so {7, -128} gives "7 -128". If SftpFileAttributes.flag is set, the loop stops
      // after the first byte.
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
                  // Omitting the space after the last byte keeps the output free of a trailing
                  // separator.
                  buffer.append(' ');
               }

               ++index;
            }

            if (!flag) {
               continue;
            }
         }

         result = buffer;
         break;
      }

      return result.toString();
   }

   static {
      // Decodes two labels by XOR-ing each character with a key selected by position mod 5, then
      // interns each result.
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
            key = 'r';
            break;
         case 1:
            key = '3';
            break;
         case 2:
            key = 't';
            break;
         case 3:
            key = 'F';
            break;
         default:
            key = '5';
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
            key = 'r';
            break;
         case 1:
            key = '3';
            break;
         case 2:
            key = 't';
            break;
         case 3:
            key = 'F';
            break;
         default:
            key = '5';
         }

         chars[index] = (char)(c ^ key);
      }

      values[1] = (new String(chars)).intern();
      texts = values;
   }
}
