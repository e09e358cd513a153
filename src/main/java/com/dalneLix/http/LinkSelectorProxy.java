/*
 * Races TCP connects as LinkSelector does, but every endpoint uses Const.g_ProxyPort instead of
 * the URL's port, and chooseUrl returns only the winning host, not a URL. Each probe logs its
 * endpoint with either the connect time or the exception, tagged with the run's random code. Any
 * successful connect sets Const.g_IsOpenVPN to true.
 */
package com.dalneLix.http;

import android.content.Context;

import com.dalneLix.Const;
import com.dalneLix.Utility.MyFile;
import com.dalneLix.bean.SocketInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LinkSelectorProxy {
	// 链接计数
	private final AtomicInteger count = new AtomicInteger();
	
	private Context mContext;

	private volatile SocketInfo bestSocket;
	
	String code = null;

	/** log */
	void log(Context cxt, String msg) {
		// Host:port/timeuse
		MyFile.writeFile(cxt, msg);
	}

	class SocketTestThread extends Thread {
		SocketInfo info;

		public SocketTestThread(SocketInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			if (info != null) {
				// Tagged with this run's code so that probe lines can be matched to the
				// "Try(code)" line chooseUrl writes.
				String msg = "(" + code + ")" + "|" + info.getIp() + ":"
						+ info.getPort();
				try {
					Date now = new Date();
					Socket sock = new Socket();
					sock.connect(new InetSocketAddress(info.getIp(), info.getPort()), 10 * 1000);// 10秒连接超时
					// Set on every successful connect, including ones that are not chosen as best.
					Const.g_IsOpenVPN = true;

					Date connectedTime = new Date();
					long usetime = connectedTime.getTime() - now.getTime();
					msg += "/" + usetime;
					info.setUsetime(usetime);
					sock.close();
					saveBestUrl(info);
				} catch (Exception e) {

					msg += "|" + e;
				} finally {
					// Logged for success and failure alike before the probe is counted, so each
					// probe leaves exactly one line.
					log(mContext, msg);
					count.incrementAndGet();
				}
			}
		}
	}

	public String chooseUrl(Context cxt) {
		
		mContext = cxt;
		Map<SocketInfo, String> info_map = new HashMap<SocketInfo, String>();
		code = Const.randomCode();
		log(cxt, "Try(" + code + ")" + Const.getDate());
		for (String url : Const.TransitUrl) {
			SocketInfo info = split(url);
			if (info != null) {
				// Every port is g_ProxyPort, so keys differ only by host, and URLs that share a
				// host collapse into one probe.
				info_map.put(info, url);// 确保socketinfo不重复，无关业务
			}
		}
		List<SocketTestThread> socket_list = new ArrayList<SocketTestThread>();
		for (SocketInfo info : info_map.keySet()) {
			SocketTestThread stt = new SocketTestThread(info);
			socket_list.add(stt);
		}
		for (SocketTestThread stt : socket_list) {
			stt.start();// 启动所有独立线程
		}
		// 找到最快链接或所有线程都跑完才退出
		while (bestSocket == null && count.get() < socket_list.size()) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}

		}
		String best_url = null;
		try {
			// When no probe succeeded, get returns null, split(null) returns null and getIp
			// throws. The catch then leaves best_url null, so null is logged and returned.
			best_url = info_map.get(bestSocket);
			SocketInfo si = split(best_url);
			best_url = si.getIp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		log(cxt, "#IP:" + best_url);
		return best_url;
	}

	/**
	 * 提取的URL中的IP，端口使用代理端口
	 * 
	 * @param url
	 * @return
	 */
	private SocketInfo split(String url) {
		if (url == null || url.trim().equals("")) {
			return null;
		}
		if (!url.endsWith("/")) {
			url += "/";
		}
		SocketInfo info = null;
		// 服务器地址
		url = url.substring("http://".length());
		String host = url.substring(0, url.indexOf("/"));
		
		String[] si = host.split(":");
		info = new SocketInfo();
		info.setIp(si[0]);
		// The URL's own port is discarded, so every probe goes to the proxy port.
		info.setPort(Const.g_ProxyPort);
		return info;
	}

	/**
	 * 找到最快的URL，并保存
	 * 
	 * @param info
	 */
	synchronized void saveBestUrl(SocketInfo info) {
		if (bestSocket == null) {
			bestSocket = info;// 只取第一个快速返回链接的URL
		}
	}
}
