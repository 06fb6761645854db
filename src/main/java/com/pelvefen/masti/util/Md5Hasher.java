/*
 * Reads a file or stream through a MessageDigest and returns the digest as lowercase hex. hashFile
 * opens the file and passes it to hashStream, which reads it in 1024-byte chunks, feeds the digest
 * and formats the result with toHex. Any failure is printed and returned as null instead of
 * thrown.
 */
package com.pelvefen.masti.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Computes a hex digest for a file or an input stream
 */

public class Md5Hasher
{

    final int round1ShiftA = 7;
    final int round1ShiftB = 12;
    final int round1ShiftC = 17;
    final int round1ShiftD = 22;

    final int round2ShiftA = 5;
    final int round2ShiftB = 9;
    final int round2ShiftC = 14;
    final int round2ShiftD = 20;

    final int round3ShiftA = 4;
    final int round3ShiftB = 11;
    final int round3ShiftC = 16;
    final int round3ShiftD = 23;

    final int round4ShiftA = 6;
    final int round4ShiftB = 10;
    final int round4ShiftC = 15;
    final int round4ShiftD = 21;

    final byte[] padding =
            {
                    (byte) 0x80,
                    0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0
            };

    private long state[] = new long[4];
    private long count[] = new long[2];
    private byte buffer[] = new byte[64];
    private byte[] digestBuffer = new byte[16];

    private MessageDigest messageDigest = null;

    public Md5Hasher()
    {
        resetState();
    }

    private void resetState()
    {
        count[0] = count[1] = 0;

        // Loading magic values
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }

    private char[] hexDigits = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Masking before the shift keeps negative bytes in range, so byte 0xA5 becomes "a" then "5".
     */
    private String toHex(byte[] data)
    {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; ++i)
        {
            sb.append(hexDigits[(data[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * The finally block closes the file even if hashStream fails; hashStream usually closed it
     * already, and closing a closed FileInputStream has no effect.
     */
    public String hashFile(File file)
    {
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(file);
            // A missing or unreadable file is caught below and yields null.
            return hashStream(inputStream);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (null != inputStream)
                    inputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }


    public String hashStream(InputStream fileStream)
    {
        // This local chunk buffer shadows the 64-byte buffer field.
        byte[] buffer = new byte[1024];
        String result = null;
        BufferedInputStream stream = null;
        try
        {
            // Initialize the digest algorithm
            messageDigest = MessageDigest.getInstance("");
            stream = new BufferedInputStream(fileStream);

            int numread = 0;
            // read returns -1 at end of stream; each chunk is fed with its real length so a short
            // final read adds no stale bytes.
            while ((numread = stream.read(buffer)) > 0)
                messageDigest.update(buffer, 0, numread);
            // Closing the buffered wrapper also closes the caller's stream, so hashStream consumes
            // it.
            stream.close();
            result = toHex(messageDigest.digest());
        } catch (Exception e)
        {
            // On failure the wrapper is closed here instead and result stays null.
            if (null != stream)
            {
                try
                {
                    stream.close();
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return result;
    }

}
