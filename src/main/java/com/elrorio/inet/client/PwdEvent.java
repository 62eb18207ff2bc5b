/*
 * Event carrying a directory string, read through getDirectory. It dispatches itself to a
 * TransferListener's PwdEvent overload and renders as a class-level prefix followed by that
 * string.
 */
package com.elrorio.inet.client;

public class PwdEvent extends Guard
{
    private String message;
    private static final String prefix;

    public PwdEvent(Object obj, String s)
    {
        super(obj);
        message = s;
    }

    public void accept(TransferListener transferlistener)
    {
        if(Guard.guardFlag == 0 && transferlistener == null)
            return;
        transferlistener.visit(this);
    }

    public String getDirectory()
    {
        return message;
    }

    public String toString()
    {
        return prefix + message;
    }

    /**
     * Builds prefix once: key is 5 at each step, so the switch picks by index modulo 5. The
     * character is XORed with the chosen value, and key is reset to 5 before the next character.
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
                key = 29;
                break;

            case 1: // '\001'
                key = 38;
                break;

            case 2: // '\002'
                key = 17;
                break;

            case 3: // '\003'
                key = 6;
                break;

            default:
                key = 86;
                break;
            }
            chars[j] = (char)(c ^ key);
            j++;
            key = 5;
        } while(true);
        prefix = (new String(chars)).intern();
    }
}
