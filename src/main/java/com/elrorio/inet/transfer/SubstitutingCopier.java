/*
 * Copies a stream one byte at a time, replacing each occurrence of one byte sequence with another
 * and passing other bytes through Settings.convert between the local and remote encodings.
 * transferMode 0 searches for the system property named by replacements[0] and writes
 * replacements[1]; any other mode swaps the two. Output collects in a ByteArrayOutputStream that
 * is written and flushed once the output count reaches a threshold, with a progress event at each
 * threshold when listeners exist and once more at the end.
 */
package com.elrorio.inet.transfer;

import com.elrorio.inet.client.TransferProgressEvent2;
import com.elrorio.inet.client.InetException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SubstitutingCopier extends StreamCopier
{

    public SubstitutingCopier(Settings config)
    {
        super(config, 1);
        config4 = config;
    }

    @Override
    public long copy(InputStream in, OutputStream out, String fullPath, int transferMode, long sessionSize, long currentPosition)
        throws InetException
    {
        try
        {
            // If replacements[0] is empty, no property is looked up and the search pattern becomes
            // empty.
            String property = replacements[0].isEmpty() ? "" : System.getProperties().getProperty(replacements[0]);
            // counter counts bytes produced for output after substitution, not bytes read, and is
            // what copy returns.
            long counter = 0L;
            // bytes1 is the sequence searched for, bytes2 the sequence written in its place
            byte bytes1[];
            byte bytes2[];
            if(transferMode == 0)
            {
                bytes1 = property.getBytes();
                bytes2 = replacements[1].getBytes();
            } else
            {
                bytes1 = replacements[1].getBytes();
                bytes2 = property.getBytes();
            }

            int index = 0;
            // counter is still 0 here, so the first threshold is exactly one buffer size.
            long maxBufferSize = counter + Settings.bufferSize(config4);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int currentByte;
            while((currentByte = in.read()) != -1 && !Settings.isAborted(config4))
            {
                // An empty pattern never takes this branch, so every byte is converted. Example
                // with pattern "ab" and replacement "Z": input "cab" writes converted 'c', then
                // 'a' and 'b' raise index to 2 and "Z" is written, so counter ends at 2.
                if(index < bytes1.length && currentByte == bytes1[index])
                {
                    index++;
                    if(index == bytes1.length)
                    {
                        buffer.write(bytes2);
                        counter += bytes2.length;
                        index = 0;
                    }
                } else
                {
                    if(index > 0)
                    {
                        // emit the partial match; the current byte is then written unconverted
                        buffer.write(bytes1, 0, index);
                        counter += index;
                        index = 0;
                    } else
                    if(transferMode == 0)
                        currentByte = Settings.convert(currentByte, config4.getLocalEncoding(), config4.getRemoteEncoding());
                    else
                        currentByte = Settings.convert(currentByte, config4.getRemoteEncoding(), config4.getLocalEncoding());
                    buffer.write(currentByte);
                    counter++;
                }
                if(counter < maxBufferSize)
                    continue;
                out.write(buffer.toByteArray());
                out.flush();
                buffer.reset();
                if(config4.hasProgressListeners())
                {
                    config4.fireEvent(new TransferProgressEvent2(this, fullPath, fullPath, transferMode, counter + currentPosition, sessionSize));
                    // The threshold advances only when listeners exist; without them it stays put,
                    // so after the first buffer every byte is written and flushed on its own.
                    maxBufferSize = counter + Settings.bufferSize(config4);
                }
            }

            // Bytes still below the threshold are written after the loop, also when reading
            // stopped on abort.
            byte remaining[] = buffer.toByteArray();
            if(remaining != null && remaining.length > 0)
            {
                out.write(remaining);
                buffer.reset();
            }
            out.flush();
            // This final event fires without checking hasProgressListeners, unlike the one inside
            // the loop.
            config4.fireEvent(new TransferProgressEvent2(this, fullPath, fullPath, transferMode, counter + currentPosition, sessionSize));
            return counter;
        }
        catch(IOException e)
        {
            throw new InetException(e.getMessage(), e);
        }
    }

    final Settings config4;
    private static final String replacements[];

    // the strings are stored XOR-encoded
    static {
        replacements = new String[2];

        char chars[] = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 50;
                case 1:
                    yield 16;
                case 2:
                    yield 98;
                case 3:
                    yield 31;
                default:
                    yield 18;
            }));
        }
        String intern = new String(chars).intern();
        replacements[0] = intern;

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (switch(i % 5) {
                case 0:
                    yield 50;
                case 1:
                    yield 16;
                case 2:
                    yield 98;
                case 3:
                    yield 31;
                default:
                    yield 18;
            }));
        }
        intern = new String(chars).intern();
        replacements[1] = intern;
    }
}
