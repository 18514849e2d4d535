/*
 * Runs a TCP client on its own thread: run connects, queues an opening message through a
 * SocketSender, then reads frames from the server until stopped or the stream fails. Each frame is
 * found by sliding a four-byte window over the stream until ConnectionInfo.detectType recognises a
 * type, followed by a four-byte little-endian length. A type 1 frame carries one text line for the
 * PlayerController and a type 3 frame carries video bytes. The reader thread and close share the
 * stopped flag and the streams, so close from another thread ends the loop, and errors reach the
 * controller through onConnectionLost with code 2.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import com.braletro.mobiledvr.PlayerController;

public final class SocketClient implements Runnable {

    private PlayerController listener = null;

    private String host = null;

    private String port = null;

    private String initialMessage;

    /**
     * Set by close; the reading loops check it so a stop from another thread ends the run.
     */
    private boolean stopped = false;

    /**
     * Set once a video frame starts arriving and cleared by clearAwaiting; while set, the stream
     * ending is reported as the server having exited.
     */
    private boolean awaitingReply = false;

    /**
     * Holds the type-detection window, then is overwritten by the frame's length bytes.
     */
    private byte[] header = new byte[4];

    private InputStream input = null;

    private OutputStream output = null;

    private SocketConnection connection = null;

    /**
     * Null until connect succeeds, so a send before then is dropped.
     */
    private SocketSender sender = null;

    public SocketClient(String ip, String port, PlayerController handler,
            String buf) {
        listener = handler;

        host = ip;
        this.port = port;
        this.initialMessage = buf;

        System.out.println("Create a new Client---------");
    }

    public final void clearAwaiting() {
        awaitingReply = false;
    }

    public final void send(String msg) {
        if (null != sender) {
            sender.send(msg);
        }
    }

    /**
     * Reads exactly length bytes into raw from offset 0, looping over short reads; returns false
     * if the stream ends first or a read throws, and true at once for a length of 0.
     */
    private boolean readFully(byte[] raw, int length) {
        int count = 0;
        int total = 0;
        try {
            while (total < length
                    && (count = input.read(raw, total, length - total)) != -1) {
                total += count;
            }

            return -1 != count;
        } catch (IOException e) {
            System.out.println("GetDataByLenth except error!!!!!!---!!"
                    + e.getMessage());
        } catch (Exception e) {
            System.out.println("GetDataByLenth except error!!!!!!---!!"
                    + e.getMessage());
        }
        return false;
    }

    // shifts the header window left by one byte and reads the next byte into its end
    private int readNextByte() {
        try {
            header[0] = header[1];
            header[1] = header[2];
            header[2] = header[3];

            // Returns 1 for a byte, or -1 at the end of the stream or on an exception.
            return input.read(header, 3, 1);
        } catch (IOException e) {
            System.out.println("GetNextWord except error!!!!!!---!!"
                    + e.getMessage());
        } catch (Exception e) {
            System.out.println("GetNextWord except error!!!!!!---!!"
                    + e.getMessage());
        }
        return -1;
    }

    private int readByte() {
        int v = -1;
        try {
            v = input.read();
            return v;
        } catch (IOException e) {
            System.out.println("GetOneWord except error!!!!!!---!!"
                    + e.getMessage());
            // After a stop the failure comes back as 1, so the text loop ends on its stopped check
            // and no lost server is reported.
            if (stopped) {
                return 1;
            }
        } catch (Exception e) {
            System.out.println("GetOneWord except error!!!!!!---!!"
                    + e.getMessage());
            if (stopped) {
                return 1;
            }
        }
        return -1;
    }

    // reads a 4-byte little-endian length
    private int readLength() {
        if (!readFully(header, 4)) {
            return -1;
        }

        byte[] v = new byte[4];
        // The first byte read is the lowest, so bytes 16, 0, 0, 0 give a length of 16, and a set
        // top bit in the last byte makes the result negative.
        for (int i = 0; i < 4; i++) {
            v[i] = header[3 - i];
        }

        int len = 0;
        for (int i = 0; i < 4; i++) {
            len = (len << 8) | (v[i] & 0xff);
        }
        return len;
    }

    /**
     * Returns 0 once the socket, both streams and the sender are set up and the opening message is
     * queued; any exception is reported through onConnectionLost and gives -1.
     */
    private int connect() {

        System.out.println("socketClient CreateConnect....");
        String errorMessage = null;
        try {
            StringBuffer channel = new StringBuffer();
            channel.append("socket://");
            channel.append(host);
            channel.append(":");
            channel.append(port);

            String currentChannel = channel.toString();
            System.out.println(currentChannel);

            connection = (SocketConnection) Connector.open(currentChannel,
                    Connector.READ_WRITE, true);

            // Asks for a 20 KiB receive buffer, the same size as the frame chunks.
            connection.setSocketOption(SocketConnection.RCVBUF, 20 * 1024);

            System.out.println("Connector.open end ");

            input = connection.openInputStream();
            output = connection.openOutputStream();

            sender = new SocketSender(output);

            if ("" == initialMessage) {
                StringBuffer ckChannel = new StringBuffer();
                ckChannel.append("ck");

                ckChannel.append("\n");
                System.out.println("Send msg " + ckChannel.toString());
                send(ckChannel.toString());
            } else {
                send(initialMessage);
            }

            return 0;

        } catch (ConnectionNotFoundException e) {
            errorMessage = e.getMessage();
        } catch (IllegalArgumentException e) {
            errorMessage = e.getMessage();
        } catch (IOException e) {
            errorMessage = e.getMessage();
        } catch (SecurityException e) {
            errorMessage = "Not allowed Use NetWork! :" + e.getMessage();
        } catch (Exception e) {
            errorMessage = e.getMessage();
        }

        System.out.println("socket Client thread end:" + errorMessage);
        listener.onConnectionLost(2, errorMessage);
        return -1;
    }

    // advances through the stream one byte at a time until the header holds a known type
    private int readType() {
        while (true) {
            // Each miss shifts one more stream byte into the window; end of stream or a read error
            // ends the search with -1.
            int type = ConnectionInfo.detectType(header);

            if (-1 != type) {
                return type;
            } else if (-1 == readNextByte()) {
                return -1;
            }
        }
    }

    private int handlePlayerInfo(String info) {
        return listener.handleMessage(info);
    }

    // reads the frame in chunks so memory grows only with the bytes actually received
    private byte[] readFrameData(int length) {
        // A 50000-byte frame is read as 20480, 20480 and 9040 bytes, and a length of 0 gives an
        // empty array.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(length,
                20 * 1024));
        byte[] chunk = new byte[Math.min(length, 20 * 1024)];
        int total = 0;
        while (total < length) {
            int n = Math.min(chunk.length, length - total);
            if (!readFully(chunk, n)) {
                return null;
            }
            buf.write(chunk, 0, n);
            total += n;
        }
        return buf.toByteArray();
    }

    /**
     * Gives -1 when the frame could not be read, which ends the run; 0 with no listener; -2 when
     * the listener rejects the frame, after its decoder is stopped; and 1 on success.
     */
    private int handleVideo(int length) {
        awaitingReply = true;

        byte[] b = readFrameData(length);
        if (null == b) {
            return -1;
        }

        if (listener == null) {
            return 0;
        }

        if (-1 == listener.readFrame(b, length)) {
            listener.stopDecoder();
            return -2;
        }
        return 1;
    }

    /**
     * Holds this client's lock for the whole read loop; close is not synchronized, so it can still
     * run from another thread meanwhile.
     */
    public final synchronized void run() {
        System.out.println("socketClient run begin");

        if (-1 == connect()) {
            return;
        }

        int c = 0;
        String errorMessage = null;
        StringBuffer stringBuffer = new StringBuffer(4096);

        while (!stopped && null != input && !stopped) {
            int type = readType();

            if (-1 == type) {
                if (awaitingReply && !stopped) {
                    errorMessage = "Server is exited!";
                }
                break;
            }

            // A negative length, including a failed read, skips the body and resumes the type
            // search.
            int length = readLength();
            if (length < 0) {
                continue;
            }

            switch (type) {

            case 1:
                while ((c = readByte()) != 10
                        && c != -1 && !stopped) {
                    stringBuffer.append((char) c);

                    // Past 4096 characters all but the last one are dropped, so a 4097-character
                    // line keeps only its final character.
                    if (stringBuffer.length() > 4096) {
                        System.out.println("out of max msg!len:"
                                + String.valueOf(stringBuffer.length()));
                        stringBuffer.delete(0, stringBuffer.length() - 1);
                    }
                }
                // A controller result of 0 ends the run with a no-camera error; any other result
                // clears the buffer for the next line.
                if (c == -1 && !stopped) {
                    errorMessage = "Server is exited!";
                } else if (0 == handlePlayerInfo(stringBuffer.toString())
                        && !stopped) {
                    errorMessage = "No camera available!";
                } else {
                    stringBuffer.delete(0, stringBuffer.length());
                    continue;
                }
                break;

            case 2:
                System.out.println("Stop Player -----------------");
                continue;

            case 3:
                // A rejected frame, -2, keeps reading; only -1 leaves the loop.
                c = handleVideo(length);
                if (-1 == c) {
                    break;
                }
                continue;

            default:
                continue;
            }
            // Reached only through a break inside the switch, which leaves just the switch; this
            // break then ends the read loop.
            break;
        }

        // Errors are reported only after closing, and a plain stop leaves errorMessage null so
        // nothing is reported.
        close();

        System.out.println("socket Client thread end:" + errorMessage);
        if (errorMessage != null) {
            listener.onConnectionLost(2, errorMessage);
        }
    }

    public final void close() {
        System.out.println("socket Client stop begin");

        // Set before anything is closed so the reading loops see the stop when their reads fail.
        stopped = true;

        try {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                }
                input = null;
                System.out.println("socket Client is closed");
            }

            if (null != sender) {
                sender.cancel();
                sender = null;
            }

            if (null != output) {
                output.close();
                output = null;
                System.out.println("socket Client os closed");
            }

            if (null != connection) {
                connection.close();
                connection = null;
                System.out.println("socket Client sc closed");
            }

            header = null;
        } catch (IOException e) {
        }
        System.out.println("Client stop end!");
    }
}
