/*
 * Keeps accepted host-key fingerprint strings per InetAddress, with an optional listener that can
 * veto additions. A host is mapped only while it has at least one fingerprint: addKey stores a
 * list only with a fingerprint in it, and removeKey drops a list once it is empty. clone copies
 * the map and every list, so the copy can change without touching the original.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.files.Checks;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SshHostKeys implements Serializable, Cloneable {
    private Map keysByHost;
    private VerifyHostKeyListener listener;

    public SshHostKeys() {
        keysByHost = new HashMap();
    }

    /**
     * With no listener every key is accepted. With one, the event's getVerify after the callback
     * decides both whether the key is stored and the return value. A fingerprint already present
     * is not added twice but still returns true when accepted.
     */
    public boolean addKey(InetAddress address, String fingerprint) {
        Checks.checkNotNull(address);
        Checks.checkNotNull(fingerprint);
        boolean flag = true;

        if (listener != null) {
            VerifyHostKeyEvent evt = new VerifyHostKeyEvent(address, fingerprint);
            listener.verifyHostKey(evt);
            flag = evt.getVerify();
        }

        if (flag) {
            List list;
            if (!keysByHost.containsKey(address)) {
                list = new ArrayList();
            } else {
                list = (List) keysByHost.get(address);
            }

            if (!list.contains(fingerprint)) {
                list.add(fingerprint);
            }

            keysByHost.put(address, list);
        }

        return flag;
    }

    public void setVerifyHostKeyListener(VerifyHostKeyListener listener) {
        this.listener = listener;
    }

    public void removeKey(InetAddress address, String fingerprint) {
        Checks.checkNotNull(address);
        Checks.checkNotNull(fingerprint);
        List list = (List) keysByHost.get(address);
        if (list == null) {
            return;
        } else {
            list.remove(fingerprint);
            if (list.size() == 0) {
                keysByHost.remove(address);
            }
            return;
        }
    }

    public void clear() {
        keysByHost.clear();
    }

    /**
     * Iterates over a copy of the list, so keys can be added or removed meanwhile; an unknown host
     * gives an empty iterator.
     */
    public Iterator getKeys(InetAddress address) {
        Checks.checkNotNull(address);
        List list = keysByHost.containsKey(address) ? new ArrayList((List) keysByHost.get(address)) : new ArrayList();
        return list.iterator();
    }

    public boolean containsKey(InetAddress address, String fingerprint) {
        Checks.checkNotNull(fingerprint);
        List list = (List) keysByHost.get(address);
        boolean flag = false;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(fingerprint)) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Unlike getKeys, this walks the live key set, so changing hosts during iteration can throw
     * ConcurrentModificationException.
     */
    public Iterator getHosts() {
        return keysByHost.keySet().iterator();
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the listener is shared with the copy; only
            // the map and its lists are new.
            SshHostKeys keys = (SshHostKeys) super.clone();
            keys.keysByHost = new HashMap();

            for (Iterator hostsit = getHosts(); hostsit.hasNext();) {
                InetAddress address = (InetAddress) hostsit.next();
                List list = (List) keysByHost.get(address);
                keys.keysByHost.put(address, new ArrayList(list));
            }

            return keys;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Produces host<fp1><fp2> for each host, with hosts joined by ';' and each host written by
        // InetAddress.toString.
        StringBuffer buffer = new StringBuffer();

        for (Iterator hostsit = getHosts(); hostsit.hasNext();) {
            InetAddress address = (InetAddress) hostsit.next();
            buffer.append(address);
            List list = (List) keysByHost.get(address);
            int i = 0;

            do {
                if (i >= list.size()) {
                    break;
                }

                Object key = list.get(i);
                buffer.append('<').append(key).append('>');
                i++;
            } while (true);

            if (hostsit.hasNext()) {
                buffer.append(';');
            }
        }

        return buffer.toString();
    }
}
