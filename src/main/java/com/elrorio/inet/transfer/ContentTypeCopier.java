/*
 * Picks a copier per file from the MIME type MimetypesFileTypeMap derives from the path's
 * extension: paths whose primary type equals primaryType go through SubstitutingCopier, all others
 * through BinaryStreamCopier. It reports mode 0 itself and holds no per-transfer state.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.InetException;

import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.activation.MimetypesFileTypeMap;

class ContentTypeCopier extends StreamCopier
{

    public ContentTypeCopier(Settings config)
    {
        super(config, 0);
        config2 = config;
    }

    @Override
    public long copy(InputStream in, OutputStream out, String fullPath, int transferMode, long sessionSize, long currentPosition)
        throws InetException
    {
        return selectCopier(fullPath).copy(in, out, fullPath, transferMode, sessionSize, currentPosition);
    }

    /**
     * A new copier is built on every call, so nothing carries over between files.
     */
    private StreamCopier selectCopier(String fullPath)
    {
        if(isTextType(fullPath))
            return new SubstitutingCopier(config2);
        else
            return new BinaryStreamCopier(config2);
    }

    private boolean isTextType(String fullPath)
    {
        // An unknown extension yields the map's default type, so the choice then rests only on
        // that default's primary type.
        String contentType = (new MimetypesFileTypeMap()).getContentType(fullPath);
        try
        {
            return (new MimeType(contentType)).getPrimaryType().equals(primaryType);
        }
        catch(MimeTypeParseException e)
        {
            // An unparsable type string falls back to binary copying.
            return false;
        }
    }

    final Settings config2;
    private static final String primaryType;

    // the type name is stored XOR-encoded
    static
    {
        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 64;
                case 1:
                    yield 103;
                case 2:
                    yield 54;
                case 3:
                    yield 78;
                default:
                    yield 94;
            }));
        }
        String intern = new String(chars).intern();
        primaryType = intern;
    }
}
