package com.elrorio.inet.sftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrorio.inet.codec.transport.DebugFlags;
import com.elrorio.inet.file.AccessOptions;
import com.elrorio.inet.file.FilePermissions;
import com.elrorio.inet.file.OpenOptions;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SshFxpInit;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.inet.sftp.packets.SshFxpStatus;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.Pipe;
import java.util.Arrays;

public class SftpProtocolTest {

    @Test
    public void packetsAreFramedByTheirLength() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PacketWriter(out).writePacket(new SshFxpInit(3), "UTF-8");
        assertArrayEquals(new byte[] {0, 0, 0, 5, 1, 0, 0, 0, 3}, out.toByteArray());

        PacketReader reader = new PacketReader(new ByteArrayInputStream(new byte[] {0, 0, 0, 1, 99}));
        try {
            reader.readPacket("UTF-8");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("99"));
        }
        reader = new PacketReader(new ByteArrayInputStream(new byte[] {0, 0, 0, 9, 2, 0}));
        reader.registerPacket(2, SftpPacket.class);
        try {
            reader.readPacket("UTF-8");
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void statusCodesMapToExceptions() {
        assertTrue(SftpExceptionFactory.getException(failure(2), "/a") instanceof SftpFileNotFoundException);
        assertTrue(SftpExceptionFactory.getException(failure(3), "/a") instanceof SftpPermissionDeniedException);
        RequestException other = failure(4);
        assertSame(other, SftpExceptionFactory.getException(other, "/a"));
    }

    private static RequestException failure(int code) {
        return new RequestException("", new SshFxpInit(3), new SshFxpStatus(code));
    }

    @Test
    public void serverMustAnswerTheClientsVersion() throws IOException {
        Pipe pipe = Pipe.open();
        DebugFlags connection = new DebugFlags(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(),
                pipe.source());
        SftpClient client = new SftpClient(3, connection, new SftpConfiguration()) {
        };
        client.assertCompatibleVersion(3);
        try {
            client.assertCompatibleVersion(2);
            fail();
        } catch (BadVersionException expected) {
        }
        assertTrue(client.isClosed());
    }

    @Test
    public void attributesFollowTheVersion3Layout() throws IOException {
        SftpFileAttributes attrs = new SftpFileAttributes();
        assertNull(attrs.getPermissions());
        attrs.setUid(7);
        attrs.setPermissions(new FilePermissions(040755));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        attrs.writeTo(out, "UTF-8");
        assertArrayEquals(new byte[] {0, 0, 0, 6, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0x41, (byte) 0xed}, out.toByteArray());

        byte[] wire = {(byte) 0x80, 0, 0, 9, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 5, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, 0, 0, 0, 1, 0, 0, 0, 1, 'x', 0, 0, 0, 0, 42};
        ByteArrayInputStream in = new ByteArrayInputStream(wire);
        attrs = SftpFileAttributes.readFrom(in, "UTF-8");
        assertEquals(256, attrs.getSize());
        assertEquals(4294967295L, attrs.getMtime());
        assertEquals(42, in.read());
    }

    @Test
    public void openOptionsBecomeVersion3Flags() throws IOException {
        OpenOptions read = new OpenOptions();
        read.setFlagC(true);
        read.setFlagI(true);
        AccessOptions reading = new AccessOptions();
        reading.setFlagA(true);
        OpenOptions create = new OpenOptions();
        create.setFlagB(true);
        OpenOptions resume = new OpenOptions();
        resume.setFlagD(true);
        AccessOptions writing = new AccessOptions();
        writing.setFlagC(true);
        assertEquals(0x01, pflags(read, reading));
        assertEquals(0x1a, pflags(create, writing));
        assertEquals(0x0a, pflags(resume, writing));
    }

    private static int pflags(OpenOptions open, AccessOptions access) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SshFxpOpen("f", open, access, new SftpFileAttributes()).writeTo(out, "UTF-8");
        byte[] b = Arrays.copyOfRange(out.toByteArray(), 10, 14);
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }
}
