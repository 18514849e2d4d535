/*
 * Connects to a server socket on its own thread, sends one opening string, then reads a framed
 * byte stream and hands each frame to MainControl. For each frame it slides a 4-byte window over
 * the input until AnalyseMsg recognises a header type, then reads a 4-byte length into the same
 * window. Type 1 frames carry newline-terminated text for ctrl.socket_RecvMsg, type 3 frames carry
 * nDataLen bytes of picture data for ctrl.ShowPic, and type 2 frames are only logged. Outgoing
 * strings go through a SocketSender thread. When the read loop ends, stop() closes everything and
 * any collected error text goes to ctrl.catch_Exception.
 */
package com.braletro.client;

import com.braletro.data.AnalyseMsg;
import com.braletro.data.MsgInfo;
import com.braletro.data.ResInfo;
import com.braletro.wyj.MainControl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public class SocketClient implements Runnable {

	/*
	 * 主控制单元
	 */
	private MainControl ctrl = null;

	private String svrAddr = null;

	private String svrPort = null;

	private String strSend = null;

	/**
	 * Set by stop(); the read loops check it so that a read that fails after stopping is not
	 * reported as the server going away.
	 */
	private boolean bExit = false;

	private boolean bPause = false;

	/**
	 * Set when a picture frame arrives and cleared by setFlag; a failed header scan is reported as
	 * "Server is exited!" only while it is true.
	 */
	private boolean bPlayVideo = false;

	/**
	 * Shared window: GetNextWord shifts it while searching for a header, and GetPackLenth then
	 * overwrites it with the length bytes.
	 */
	private byte[] szHeader = new byte[4];

	byte[] sztemp = new byte[4];

	private String strsyn = "strsyn";

	/**
	 * socket接收数据缓存-
	 */
	InputStream is = null;

	OutputStream os = null;

	SocketConnection sc = null;

	SocketSender sender = null;

	/**
	 * @param strAddr
	 * @param strPort
	 */
	public SocketClient(String strAddr, String strPort, MainControl ctrl,
			String str) {
		this.ctrl = ctrl;
		this.svrAddr = strAddr;
		this.svrPort = strPort;
		strSend = str;
		System.out.println("Create a new Client---------");
	}

	public void start() {
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Clearing this makes a later loss of the stream end the thread without reporting "Server is
	 * exited!".
	 */
	public void setFlag() {
		bPlayVideo = false;
	}

	/**
	 * Does nothing until CreateConnect has built the sender, and nothing after stop() has cleared
	 * it.
	 */
	public void socket_send(String msg) {
		if (null != sender)
			sender.sendstring(msg);
	}

	/**
	 * Throws away only the bytes already buffered, so it does not block waiting for the rest of a
	 * frame.
	 */
	public void SkipSocketData() {

		try {
			is.skip(is.available());
		} catch (IOException ex) {
			System.out.println("Client Skip Data have an except:"
					+ ex.getMessage());
		}
	}

	/**
	 * Loops because one read may return fewer bytes than asked for; returns false if the stream
	 * ends or throws before nLen bytes arrive, and true at once for nLen 0.
	 */
	private boolean GetDataByLenth(byte[] b, int nLen) {
		int nTemp = 0;
		int nRes = 0;
		try {
			while (nRes < nLen) {
				nTemp = is.read(b, nRes, nLen - nRes);
				if (nTemp == -1) {
					break;
				}
				nRes += nTemp;
			}
		} catch (IOException ioe) {
			System.out.println("GetDataByLenth except error!!!!!!---!!"
					+ ioe.getMessage());
			return false;
		} catch (Exception e) {
			System.out.println("GetDataByLenth except error!!!!!!---!!"
					+ e.getMessage());
			return false;
		}

		/** 读取错误 */
		if (-1 == nTemp) {
			return false;
		}
		return true;
	}

	/**
	 * Shifts the window one byte left and reads one new byte into its last slot; returns -1 at end
	 * of stream or on error.
	 */
	private int GetNextWord() {
		int c = -1;
		try {
			MoveHeaderCmd();
			c = is.read(szHeader, 3, 1);
		} catch (IOException ioe) {
			System.out.println("GetNextWord except error!!!!!!---!!"
					+ ioe.getMessage());
			return -1;
		} catch (Exception e) {
			System.out.println("GetNextWord except error!!!!!!---!!"
					+ e.getMessage());
			return -1;
		}
		return c;
	}

	/**
	 * When the exit flag is set, a failing read yields 1 instead of -1, so it is not counted as
	 * end of stream.
	 */
	private int GetOneWord() {
		int c = -1;
		try {
			c = is.read();
		} catch (IOException ioe) {
			System.out.println("GetOneWord except error!!!!!!---!!"
					+ ioe.getMessage());
			return bExit ? 1 : -1;
		} catch (Exception e) {
			System.out.println("GetOneWord except error!!!!!!---!!"
					+ e.getMessage());
			return bExit ? 1 : -1;
		}
		return c;
	}

	/**
	 * Returns -1 if four bytes cannot be read, which makes run skip this frame and scan for a
	 * header again.
	 */
	private int GetPackLenth() {
		if (!GetDataByLenth(szHeader, 4))
			return -1;

		return AnalyseMsg.bytetoint(szHeader);
	}

	private void MoveHeaderCmd() {
		szHeader[0] = szHeader[1];
		szHeader[1] = szHeader[2];
		szHeader[2] = szHeader[3];
	}

	private int CreateConnect() {
		System.out.println("socketClient CreateConnect....");
		/** 收集出错信息 */
		String strExp = null;
		try {
			String strConnHead = "socket://";
			String strConnInfo = strConnHead + svrAddr + ":" + svrPort;

			/** wifi 连接时：创建Connection用interface指定要使用的接口 */
			if (1 == ctrl.GetConnectType()) {
				strConnInfo += ";interface=wifi";
			}

			System.out.println(strConnInfo);

			sc = (SocketConnection) Connector.open(strConnInfo,
					Connector.READ_WRITE, true);
			/** 设置接收缓冲区大小 */
			sc.setSocketOption(SocketConnection.RCVBUF, 20*1024);

			System.out.println("Connector.open end ");
			is = sc.openInputStream();
			os = sc.openOutputStream();

			sender = new SocketSender(os);

			// An empty opening string means the server-type request from MsgInfo is sent instead.
			if ("".equals(strSend))
				socket_send(MsgInfo.MsgGetServerType());
			else
				socket_send(strSend);

			return 0;

		} catch (ConnectionNotFoundException cnfe) {
			strExp = cnfe.getMessage();
		} catch (IllegalArgumentException e) {
			strExp = e.getMessage();
		} catch (IOException ioe) {
			strExp = ioe.getMessage();
		} catch (SecurityException e) {
			strExp = "Not allowed Use NetWork! :" + e.getMessage();
		} catch (Exception e) {
			strExp = e.getMessage();
		}
		/** 显示错误信息 */
		System.out.println("socket Client thread end:" + strExp);
		ctrl.catch_Exception(ResInfo.exp_CltIO, strExp);
		return -1;
	}

	/**
	 * The first test uses whatever the window already holds (the length bytes of the previous
	 * frame), so a header can match without reading anything.
	 */
	private int GetHeader() {
		int nType = AnalyseMsg.GetCmdHeaderType(szHeader);
		while (-1 == nType) {
			if (-1 == GetNextWord()) {
				nType = -1;
				break;
			}
			nType = AnalyseMsg.GetCmdHeaderType(szHeader);
		}
		return nType;
	}

	/**
	 * Ends when the header scan hits end of stream, a text frame loses its connection, the upper
	 * layer rejects a text message, or image data cannot be read.
	 */
	public synchronized void run() {
		System.out.println("socketClient run begin");

		if (-1 == CreateConnect())
			return;

		int nRet = 0;
		/** 收集出错信息 */
		String strExp = null;
		StringBuffer sb = new StringBuffer(4096);
		while (!bExit && null != is && !bExit) {
			/** 获取数据包类型 */
			int nType = GetHeader();
			if (-1 == nType) {
				if (bPlayVideo && !bExit)
					strExp = "Server is exited!";
				break;
			}

			/** 获取分析包长度 */
			int nDataLen = GetPackLenth();
			if (nDataLen < 0)
				continue;

			// The frame length is not used here: text is read up to '\n' instead.
			if (1 == nType) {
				int c = 0;
				while ((c = GetOneWord()) != '\n' && c != -1 && !bExit) {
					sb.append((char) c);
					// Once the text exceeds 4096 chars, everything except the newest char is
					// dropped.
					if (sb.length() > 4096) {
						System.out.println("out of max msg!len:"
								+ String.valueOf(sb.length()));
						sb.delete(0, sb.length() - 1);
					}
				}
				if (c == -1 && !bExit) {
					strExp = "Server is exited!";
					break;
				} else {
					System.out.println("Receive message:" + sb.toString());

					/** 上层处理失败：没有摄象头，退出*/
					if (0 == ctrl.socket_RecvMsg(sb.toString()) && !bExit) {
						strExp = "No camera available!";
						break;
					}
					// Emptied after each message so the shared buffer starts clean for the next
					// text frame.
					sb.delete(0, sb.length());

					/** 其他：ok，继续接收*/
				}
			} else if (2 == nType) {
				System.out.println("Stop Player -----------------");
			} else if (3 == nType) {
				// Only -1 (a failed read) ends the loop; -2 after a display failure and 0 with no
				// controller keep receiving.
				nRet = ReceiveImageData(nDataLen);
				if (-1 == nRet)
					break;
				/** 其他：继续接收*/
			}
		}
		sb = null;

		// Called from the reading thread itself, so cleanup also runs when the server ends the
		// connection.
		stop();
		System.out.println("socket Client thread end:" + strExp);
		if (null != strExp)
			ctrl.catch_Exception(ResInfo.exp_CltIO, strExp);

	}

	/**
	 * 分离接收命令
	 * 
	 * @description
	 * @return -1：读数据失败； -2:上层处理失败退出（没有摄象头，网络不通等）； 1：ok继续解释
	 */
	private int ReceiveCommandData() {
		bPlayVideo = false;
		StringBuffer sb = new StringBuffer(4096);

		int c = 0;
		while ((c = GetOneWord()) != '\n' && c != -1) {
			sb.append((char) c);
			if (sb.length() > 4096) {
				System.out.println("out of max msg!len:"
						+ String.valueOf(sb.length()));
				sb.delete(0, sb.length() - 1);
			}
		}

		/** 读取错误 */
		if (c == -1) {
			sb = null;
			return -1;
		}

		/** 此处失败的话：有可能没有摄象头，或者设备与手机之间网络不通，需要退出线程 */
		if (0 == ctrl.socket_RecvMsg(sb.toString())) {
			sb = null;
			return -2;
		}
		sb = null;
		return 1;
	}

	/**
	 * 分离接收图像接口
	 * 
	 * @param nDataLen
	 * @return
	 * @description
	 * @return -1：读数据失败； -2:上层处理失败； 0：没有主控制单元； 1：ok继续接收
	 */
	private int ReceiveImageData(int nDataLen) {
		// Allocates a fresh buffer of exactly nDataLen bytes per frame. When ShowPic returns -1,
		// the buffered input is skipped and the decoder is stopped before returning -2.
		bPlayVideo = true;
		byte[] recvBuf = new byte[nDataLen];
		if (!GetDataByLenth(recvBuf, nDataLen)) {
			recvBuf = null;
			return -1;
		}
		if (null != ctrl) {
			if (-1 == ctrl.ShowPic(recvBuf, nDataLen)) {
				/** 跳过接收的数据 */
				SkipSocketData();

				/*
				 * 解码器错误，外部程序导致解码器就不能用了；
				 * 此时必须将解码器停止，才能接入JSR135
				 */
				ctrl.cmd_decoder_Stop();

				recvBuf = null;
				return -2;
			}

		} else
			return 0;

		recvBuf = null;
		return 1;
	}

	/**
	 * The exit flag is set first so the read loop treats the failure caused by closing the input
	 * as a stop, not as a server error.
	 */
	public void stop() {
		System.out.println("socket Client stop begin");

		bExit = true;

		try {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
				is = null;
				System.out.println("socket Client is closed");
			}

			// The sender is cancelled before its stream is closed, which clears its stream
			// reference and wakes its thread so that it returns.
			if (sender != null) {
				sender.cancel();
				sender = null;
			}
			if (os != null) {
				os.close();
				os = null;
				System.out.println("socket Client os closed");
			}

			if (sc != null) {
				sc.close();
				sc = null;
				System.out.println("socket Client sc closed");
			}
			szHeader = null;
			sztemp = null;

		} catch (IOException ioe) {
		}
		System.out.println("Client stop end!");
	}

	private void reRunThread() {
		try {
			System.out.println("socket Client is notify.");
			if (bPause) {
				notify();
				bPause = false;
			}
		} catch (IllegalMonitorStateException ex) {
			System.out.println("ERROR:socket Client reRun ");
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void PauseRun() {
		synchronized (strsyn) {
			bPause = true;
		}
	}

	private void ThreadWait() {
		try {
			if (!bPause) {
				wait();
				bPause = true;
			}
		} catch (IllegalMonitorStateException ex) {
			System.out.println("ERROR:socket Client PauseRun "
					+ ex.getMessage());
			ex.printStackTrace();
		} catch (InterruptedException ex) {
			System.out.println("ERROR:socket Client PauseRun "
					+ ex.getMessage());
			ex.printStackTrace();
		}
		System.out.println("socket Client wait return.");
	}
}
