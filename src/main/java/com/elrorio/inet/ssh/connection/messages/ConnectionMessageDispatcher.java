package com.elrorio.inet.ssh.connection.messages;

public interface ConnectionMessageDispatcher {
    /**
     * recipientChannel is a uint32 held in a long, so values of 2^31 and above stay positive.
     */
    void onSshMsgChannel(long recipientChannel, ChannelDispatchable message);
}
