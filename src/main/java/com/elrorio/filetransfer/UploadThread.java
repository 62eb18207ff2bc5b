/*
 * Runs one upload on its own thread, passing the file name, piped input and expected length to the
 * upload method of the transfer's client. A pipe needs its reader and writer on separate threads,
 * so the writer can fill the other end meanwhile.
 */
package com.elrorio.filetransfer;

import com.elrorio.files.StreamUtils;

import java.io.PipedInputStream;

class UploadThread extends Thread {
   final String fileName;
   final PipedInputStream stream;
   final long length;
   final WebDavFileTransfer transfer;

   UploadThread(WebDavFileTransfer transfer, String fileName, PipedInputStream stream, long length) {
      this.transfer = transfer;
      this.fileName = fileName;
      this.stream = stream;
      this.length = length;
   }

   @Override
   public void run() {
      try {
         WebDavFileTransfer.getClient(this.transfer).upload(this.fileName, this.stream, this.length);
      } catch (Exception e) {
         // A failed upload ends the thread silently; the finally block still closes the pipe.
         return;
      } finally {
         StreamUtils.closeQuietly(this.stream);
      }

   }
}
