/*
 * Listener that prints one console line for connect, disconnect, upload, download, directory and
 * file events, built from decoded text fragments and event fields. Progress, command and response
 * events produce no output. It keeps no state beyond the static fragment table, so one instance
 * can serve any number of transfers.
 */
package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferChangeDirEvent;
import com.elrorio.filetransfer.FileTransferCommandEvent;
import com.elrorio.filetransfer.FileTransferConnectedEvent;
import com.elrorio.filetransfer.FileTransferCreateDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteFileEvent;
import com.elrorio.filetransfer.FileTransferDisconnectedEvent;
import com.elrorio.filetransfer.FileTransferDownloadEvent;
import com.elrorio.filetransfer.FileTransferListener;
import com.elrorio.filetransfer.FileTransferProgressEvent;
import com.elrorio.filetransfer.FileTransferRenameFileEvent;
import com.elrorio.filetransfer.FileTransferResponseEvent;
import com.elrorio.filetransfer.FileTransferUploadEvent;

public class FtpAppletAdapter implements FileTransferListener {
   /**
    * Twelve fragments; some serve as separators in several messages: strings[1] joins a name and
    * path in download, deleteDir and deleteFile, strings[3] in upload and rename, and strings[6]
    * precedes the path in rename and createDir.
    */
   private static final String[] strings;

   public void connected(FileTransferConnectedEvent event) {
      // Prints fragment 11 followed by the host name.
      System.out.println(strings[11] + event.getHostname());
   }

   public void disconnected(FileTransferDisconnectedEvent event) {
      System.out.println(strings[8] + event.getHostname());
   }

   public void upload(FileTransferUploadEvent event) {
      System.out.println(strings[2] + event.getFilename() + strings[3] + event.getPath());
   }

   public void download(FileTransferDownloadEvent event) {
      System.out.println(strings[4] + event.getFilename() + strings[1] + event.getPath());
   }

   /**
    * Deliberately empty, as are commandSent and responseReceived.
    */
   public void progress(FileTransferProgressEvent event) {
   }

   public void commandSent(FileTransferCommandEvent event) {
   }

   public void responseReceived(FileTransferResponseEvent event) {
   }

   public void deleteDir(FileTransferDeleteDirEvent event) {
      System.out.println(strings[9] + event.getDirectory() + strings[1] + event.getPath());
   }

   public void deleteFile(FileTransferDeleteFileEvent event) {
      System.out.println(strings[0] + event.getFile() + strings[1] + event.getPath());
   }

   public void renameFile(FileTransferRenameFileEvent event) {
      // Output is fragment 10, old name, fragment 3, new name, fragment 6, then path.
      System.out.println(strings[10] + event.getOldFile() + strings[3] + event.getNewFile() + strings[6] + event.getPath());
   }

   public void createDir(FileTransferCreateDirEvent event) {
      // Same layout as renameFile's tail: fragment 7, directory, fragment 6, path.
      System.out.println(strings[7] + event.getDirectory() + strings[6] + event.getPath());
   }

   public void changeDir(FileTransferChangeDirEvent event) {
      System.out.println(strings[5] + event.getDirectory());
   }

   static {
      // Entries must stay in index order 0 to 11, since each method picks fragments by position.
      strings = new String[]{
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")
      };
   }

   // Strings are kept XOR-masked and unmasked once when the class loads.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // Positions 1 and 4 both use mask 46, but the cycle still repeats every five characters;
         // index 9 uses 9 % 5 = 4, so 46.
         switch (i % 5) {
            case 0:
               mask = 104;
               break;
            case 1:
               mask = 46;
               break;
            case 2:
               mask = 2;
               break;
            case 3:
               mask = 31;
               break;
            default:
               mask = 46;
               break;
         }
         // Applying the same mask again restores the original character.
         chars[i] = (char) (chars[i] ^ mask);
      }
      // Interned so equal fragments share one instance; empty input yields an empty string.
      return new String(chars).intern();
   }

   /**
    * Nothing to set up; all text comes from the static table.
    */
   public FtpAppletAdapter() {
   }
}
