/*
 * Copies files between two Settings sessions and notifies TransferListener2 listeners.
 * syncDirectory does this for a whole directory tree and transferMatching for the files of one
 * directory whose names match a pattern. transferFile first sends set-up commands on both sessions
 * and reads a reply from local. It passes part of that reply to remote, then starts a SyncWorker,
 * which issues the transfer on local, and a SyncMonitor. It polls every 100 ms until the monitor
 * thread ends. syncDirectory restores both working directories after each level even on failure.
 * Settings.moduleState being nonzero changes or cuts short most loops and branches.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.CookieEvent;
import com.elrorio.inet.client.ErrorEvent;
import com.elrorio.inet.client.InetException;
import com.elrorio.inet.client.MessageEvent;
import com.elrorio.inet.client.RemoteEntry;
import com.elrorio.inet.client.TransferListener2;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class DirectorySync {

    private Vector listeners = new Vector();

    /**
     * There is no duplicate check, so a listener added twice is notified twice. removeElement
     * removes only the first occurrence.
     */
    public synchronized void addListener(TransferListener2 tl) {
        listeners.addElement(tl);
    }

    public synchronized void removeListener(TransferListener2 tl) {
        if (Settings.moduleState == 0) {
          if (listeners.contains(tl)) {
            listeners.removeElement(tl);
          }
        }
    }

    /**
     * Opens a session on each side that is not already connected, local first, so both are usable
     * before any command is sent.
     */
    private void ensureConnected(Settings s1, Settings s2)
    throws InetException {

        boolean connected = s1.isConnected();
        if (Settings.moduleState == 0) {
          if (!connected) {
            s1.openSession();
          }
          connected = s2.isConnected();
        }

        if (!connected) {
          s2.openSession();
        }
    }

    public void syncDirectory(
        Settings local,
        Settings remote,
        String path
    ) throws InetException {

        ensureConnected(local, remote);

        InetException error=null;

        // The starting directories are saved before any change so the finally block can return
        // both sessions to them.
        String lWD = local.getWorkingDirectory();
        String rWD = remote.getWorkingDirectory();

        local.changeDirectory(path);

        // create the remote directory if it doesn't exist, then change into it
        try {
            remote.makeDirectory(path);
        } catch (Exception e) {}
        remote.changeDirectory(path);

        try {

            // Lists local's current directory, which is now path. Files are copied in place, and
            // each subdirectory name is passed to a recursive call relative to this level.
            Enumeration entries = local.listDirectory();
            while (entries.hasMoreElements()) {
                RemoteEntry r = (RemoteEntry)entries.nextElement();
                if (Settings.moduleState == 0) {
                  if (!r.isDirectory()) {
                    transferFile(local, remote, r.getName());
                    continue;
                  }
                }
                syncDirectory(local, remote, r.getName());
                if (Settings.moduleState != 0) {
                  break;
                }
            }
        } catch (InetException e) {
            error = e;
        } finally {
          // Runs even when listing or a transfer fails, so the caller's working directories are
          // restored before the saved exception is rethrown.
          local.changeDirectory(lWD);
          remote.changeDirectory(rWD);
        }

        if (Settings.moduleState == 0) {
          if (error == null) {
            return;
          }
        }
        throw error;

    }

    public void transferFile(
        Settings local,
        Settings remote,
        String file
    ) throws InetException {

        ensureConnected(local, remote);

        // retryFail stays true only if both requests succeed. If either throws, the code falls
        // back to sending the character 'C' on both sessions, even though local may already have
        // received the request.
        boolean retryFail = true;
        try {
          local.sendRequest(decodedStrings[2]);
          remote.sendRequest(decodedStrings[2]);
        } catch (InetException e) {
          retryFail = false;
        }

        if (retryFail) {
          local.sendRequest(decodedStrings[0]);
          if (Settings.moduleState != 0) {
            local.sendCharacter('C');
            remote.sendCharacter('C');
          }
        } else {
          local.sendCharacter('C');
          remote.sendCharacter('C');
        }

        fireTransferStarted(local, remote, file);

        // The reply's fifth whitespace-separated token is kept, minus its first character, and
        // appended to the request sent to remote. A reply with fewer than five tokens makes
        // StringTokenizer throw NoSuchElementException.
        String portRequest = local.sendRequest(decodedStrings[4]);

        StringTokenizer st = new StringTokenizer(portRequest);

        // skip the first four tokens of the reply, the fifth is used
        String portString = null;
        for (int i=0; i<4; i++) {
          portString = st.nextToken();
          if (Settings.moduleState != 0) {
            break;
          }
        }
        if (Settings.moduleState == 0) {
          portString = st.nextToken();
        }

        portString = portString.substring(1, portString.lastIndexOf(""));

        remote.sendRequest(decodedStrings[3]+portString);

        SyncWorker sw = new SyncWorker(this, local, remote, file);
        sw.start();

        SyncMonitor sm = new SyncMonitor(this, local, remote, file);
        sm.start();

        // Blocks the caller, waking every 100 ms until the monitor thread ends. An interrupt
        // during sleep is ignored and polling continues.
        boolean completed = true;
        while (sm.isAlive()) {
          try {
            Thread.sleep(100L);
          } catch (Exception e) {
            if (Settings.moduleState != 0) {
              break;
            }
            continue;
          }
          if (Settings.moduleState != 0) {
            completed = false;
            break;
          }
        }

        // Depends only on this loop, not on the worker's outcome; a worker failure is reported
        // separately through fireTransferFailed.
        if (completed) {
          fireTransferCompleted(local, remote, file);
        }

        // The closing step mirrors the opening one: after the request path, only local gets
        // decodedStrings[1]; after the fallback path, both sessions get 'P'.
        if (Settings.moduleState == 0) {
          if (retryFail) {
            local.sendRequest(decodedStrings[1]);
            if (Settings.moduleState == 0) {
              return;
            }
          }
          local.sendCharacter('P');
        }
        remote.sendCharacter('P');
    }

    public void transferMatching(
        Settings local,
        Settings remote,
        String pattern
    ) throws InetException {

        // Looks only at local's current directory and does not recurse. Directories are skipped,
        // and each file whose name passes matchesPattern is transferred in listing order.
        Enumeration entries = local.listDirectory();
        while (entries.hasMoreElements()) {
            RemoteEntry r = (RemoteEntry)entries.nextElement();
            String name = r.getName();

            boolean passes = r.isDirectory();

            if (Settings.moduleState == 0) {
              if (passes) {
                passes = false;
              } else {
                passes = matchesPattern(name, pattern);
              }
            }

            if (passes) {
                transferFile(local, remote, name);
            }

            if (Settings.moduleState != 0) {
              break;
            }
        }

    }

    protected void fireTransferStarted(
        Settings local,
        Settings remote,
        String path
    ) {
        // Listeners are copied under the lock, so adding or removing one during a notification
        // does not affect this loop. An exception thrown by a listener propagates and skips the
        // remaining listeners.
        Vector v = new Vector();
        CookieEvent me = new CookieEvent(local, remote, path);
        int i=0;
        synchronized (this) {
            v = (Vector)listeners.clone();
        }
        while (i < v.size()) {
            ((TransferListener2)v.elementAt(i++)).transferStarted(me);
            if (Settings.moduleState != 0) {
              break;
            }
        }
    }

    protected void fireTransferCompleted(
        Settings local,
        Settings remote,
        String path
    ) {
        Vector v = new Vector();
        MessageEvent me = new MessageEvent(local, remote, path);
        int i=0;
        synchronized (this) {
            v = (Vector)listeners.clone();
        }
        while (i < v.size()) {
            ((TransferListener2)v.elementAt(i++)).transferCompleted(me);
            if (Settings.moduleState != 0) {
              break;
            }
        }
    }

    protected void fireTransferFailed(
        Settings local,
        Settings remote,
        String path,
        Exception ex
    ) {
        Vector v = new Vector();
        ErrorEvent me = new ErrorEvent(local, remote, path, ex);
        int i=0;
        synchronized (this) {
            v = (Vector)listeners.clone();
        }
        while (i < v.size()) {
            ((TransferListener2)v.elementAt(i++)).transferFailed(me);
            if (Settings.moduleState != 0) {
              break;
            }
        }
    }

    // checks the whole pattern first, then a suffix and a prefix taken from it
    private static boolean matchesPattern(String fileName, String pattern) {
        boolean match = pattern.equals("");
        if (Settings.moduleState != 0) {
          return match;
        }
        if (!match) {
          match = fileName.equals(pattern);
          if (!match) {
            boolean slat = pattern.startsWith("");
            if (slat) {
              // Drops the pattern's first character and accepts the name if it ends with the
              // remainder.
              if (fileName.endsWith(pattern.substring(1))) {
                return true;
              }
            }
            slat = pattern.endsWith("");
            if (!slat) {
              return false;
            }
            // The prefix test uses the part of the pattern before the last occurrence of the
            // searched text.
            match = fileName.startsWith(pattern.substring(0, pattern.lastIndexOf("")));
            if (!match) {
              return false;
            }
          }
        }

        return true;
    }

    private static final String[] decodedStrings;

    static {
        // Builds five strings by XORing each character with keys that repeat every five positions.
        // transferFile uses index 2 to open, 0 as the follow-up, 4 for the request on local, 3 as
        // the prefix sent to remote and 1 to close.
        String[] s = new String[5];

        char[] encryptedBuffer = "".toCharArray();
        int b = encryptedBuffer.length;
        for (int i = 0; b > i; ++i) {
            encryptedBuffer[i] = (char)(encryptedBuffer[i]^(i%5==0?52:i%5==1?7:i%5==2?89:i%5==3?30:14));
        }
        s[0] = new String(encryptedBuffer).intern();

        char[] encryptedBuffer1 = "".toCharArray();
        int b1 = encryptedBuffer1.length;
        for (int i1 = 0; b1 > i1; ++i1) {
            encryptedBuffer1[i1] = (char)(encryptedBuffer1[i1]^(i1%5==0?52:i1%5==1?7:i1%5==2?89:i1%5==3?30:14));
        }
        s[1] = new String(encryptedBuffer1).intern();

        char[] encryptedBuffer2 = "".toCharArray();
        int b2 = encryptedBuffer2.length;
        for (int i2 = 0; b2 > i2; ++i2) {
            encryptedBuffer2[i2] = (char)(encryptedBuffer2[i2]^(i2%5==0?52:i2%5==1?7:i2%5==2?89:i2%5==3?30:14));
        }
        s[2] = new String(encryptedBuffer2).intern();

        char[] encryptedBuffer3 = "".toCharArray();
        int b3 = encryptedBuffer3.length;
        for (int i3 = 0; b3 > i3; ++i3) {
            encryptedBuffer3[i3] = (char)(encryptedBuffer3[i3]^(i3%5==0?52:i3%5==1?7:i3%5==2?89:i3%5==3?30:14));
        }
        s[3] = new String(encryptedBuffer3).intern();

        char[] encryptedBuffer4 = "".toCharArray();
        int b4 = encryptedBuffer4.length;
        for (int i4 = 0; b4 > i4; ++i4) {
            encryptedBuffer4[i4] = (char)(encryptedBuffer4[i4]^(i4%5==0?52:i4%5==1?7:i4%5==2?89:i4%5==3?30:14));
        }
        s[4] = new String(encryptedBuffer4).intern();

        decodedStrings = s;
    }

}
