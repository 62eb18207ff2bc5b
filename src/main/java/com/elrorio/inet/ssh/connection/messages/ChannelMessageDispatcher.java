package com.elrorio.inet.ssh.connection.messages;

/**
 * One callback per channel message type; the message picks which one in accept.
 */
public interface ChannelMessageDispatcher {
    void onSshMsgChannelClose(SshMsgChannelClose message);

    void onSshMsgChannelData(SshMsgChannelData message);

    void onSshMsgChannelEof(SshMsgChannelEof message);

    void onSshMsgChannelExtendedData(SshMsgChannelExtendedData message);

    void onSshMsgChannelFailure(SshMsgChannelFailure message);
}
