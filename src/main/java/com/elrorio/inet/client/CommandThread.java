/*
 * Thread that sends one command, with a class-level prefix in front, through one FtpClient's
 * uploadText. Any exception goes to an ErrorHandler together with both clients and the command.
 * Nothing runs until the thread is started, so the caller learns of failures only through the
 * handler.
 */
package com.elrorio.inet.client;

public class CommandThread extends Thread
{
    private ErrorHandler handler;
    private FtpClient owner;
    private FtpClient channel;
    private String command;
    private static final String prefix;

    public CommandThread(ErrorHandler handler1, FtpClient ftp1, FtpClient ftp2, String s)
    {
        handler = handler1;
        owner = ftp1;
        channel = ftp2;
        command = s;
    }

    public void run()
    {
        try
        {
            channel.uploadText(prefix + command);
        }
        catch(Exception exception)
        {
            // The handler receives the command as given to the constructor, without the prefix
            // that was sent.
            handler.handleError(owner, channel, command, exception);
        }
    }

    /**
     * Builds prefix once per class load: key is 5 at every step, so the switch picks a value by
     * index modulo 5, and each character is XORed with that value.
     */
    static 
    {
        char chars[];
        byte key = 5;
        int i = (chars = "".toCharArray()).length;
        int j = 0;
        do
        {
            if(i <= j)
                break;
            char c = chars[j];
            switch(j % key)
            {
            case 0: // '\0'
                key = 103;
                break;

            case 1: // '\001'
                key = 76;
                break;

            case 2: // '\002'
                key = 93;
                break;

            case 3: // '\003'
                key = 39;
                break;

            default:
                key = 39;
                break;
            }
            chars[j] = (char)(c ^ key);
            j++;
            key = 5;
        } while(true);
        prefix = (new String(chars)).intern();
    }
}
