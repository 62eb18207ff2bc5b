/*
 * Runs a batch operation on a worker thread over the selected table rows. For each row it takes
 * the FileEntry in column 1 and skips an entry whose name matches a stored string. It calls the
 * client's deleteDirectory for files and executeFileCommand for anything else. Each processed
 * entry is appended to a Vector and counted by kind. A TransferException marks the batch as
 * failed, but the loop goes on to the next row. beginOperation and endOperation bracket the loop.
 * Then the controls are re-enabled and the view refreshed, with a message shown when any entry
 * failed.
 */
package com.elrorio.ftpapplet;

import java.util.Vector;

import com.elrorio.filetransfer.TransferException;

public class TransferThread extends Thread
{
  private FtpClient owner;
  private int[] rows;
  private Vector transferred;
  private SortableTableModel table;
  /**
   * Three decoded strings. Indexes 0 and 1 are keys passed to getString for the failure message.
   * Index 2 is the entry name to skip.
   */
  private static final String[] strings;

  public TransferThread(FtpClient appSettings, SortableTableModel sortabletablemodel, int[] i)
  {
    this.owner = appSettings;
    this.rows = i;
    this.table = sortabletablemodel;
    this.transferred = new Vector();
  }

  public void run()
  {
    boolean error = false, altFlow = FtpClient.altFlow;
    this.owner.beginOperation();
    int j = 0, typedCount = 0, otherCount = 0, k = 0;
    boolean equals = false;
    for(; k < this.rows.length; k++)
    {
      // j first holds the model row index and is then reused for the entry's type.
      j = this.rows[k];
      FileEntry fileentry = (FileEntry)this.table.getValueAt(j, 1);
      String s = fileentry.getName();
      j = fileentry.getType();
      if(!altFlow)
      {
        // The match is case-sensitive. A matching row is skipped without being recorded or
        // counted.
        equals = s.equals(strings[2]);
        if(altFlow)
          break;
      }
      else
        break;
      if(!altFlow)
      {
        if(equals)
          continue;
        try
        {
          // TYPE_FILE goes to deleteDirectory with true. TYPE_DIRECTORY and TYPE_UNKNOWN both take
          // the executeFileCommand branch.
          if(j == FileEntry.TYPE_FILE)
          {
            this.owner.client.deleteDirectory(s, true);
            this.transferred.addElement(fileentry);
            typedCount++;
            if(altFlow)
            {
              this.owner.client.executeFileCommand(s);
              this.transferred.addElement(fileentry);
              otherCount++;
            }
          }
          else
          {
            this.owner.client.executeFileCommand(s);
            this.transferred.addElement(fileentry);
            otherCount++;
          }
        } catch(TransferException x)
        {
          // The entry is recorded only after its call returns, so a failed entry is never added to
          // transferred.
          error = true;
        }
      }
    }
    // Reached after every row, whether it succeeded or failed.
    this.owner.endOperation();
    if(!altFlow)
    {
      this.owner.setControlsEnabled(true);
      // From here equals carries the error flag.
      equals = error;
    }
    // Both paths refresh. On failure the refresh runs before the message is shown.
    if(equals)
    {
      this.owner.refresh();
      this.owner.showMessage(this.owner.getString(strings[0]), this.owner.getString(strings[1]));
      if(!altFlow)
        return;
    }
    this.owner.refresh();
  }

  // decodes the XOR-encoded string table
  static
  {
    String[] tempArr = new String[3];
    String[] encoded = {"", "", ""};
    for(int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
        int key;
        switch(i % 5)
        {
        case 0:
          key = 106;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 83;
          break;
        default:
          key = 43;
          break;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      tempArr[n] = (new String(chars)).intern();
    }
    strings = tempArr;
  }
}
