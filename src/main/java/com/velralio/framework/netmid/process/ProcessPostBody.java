/*
 * Builds a Java POST whose encrypted request travels in the body, with the URL set to the base URL
 * plus the interface name and no query string. Without gzip, the body is the form field "req="
 * holding the URL-encoded ciphertext in UTF-8. With isUpdataGzip, the body is the raw ciphertext
 * compressed with gzip. Failures are only printed and leave the post data unset.
 */
package com.velralio.framework.netmid.process;

import com.velralio.framework.netmid.request.RequestOption;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class ProcessPostBody extends BaseProcess {
	
	public ProcessPostBody(int method) {
		super(method);
	}

	@Override
	public void process(RequestOption option) {
		
		super.process(option);
		
		String req = option.build();
		String name = option.getHusky().getName();
		String url = option.getHusky().getUrl() + name;

		if(!option.isUpdataGzip()){
			String key = getAesKey(option);
			req = ProcessUtils.encryptByKey(req, key);
			String pre = "req=" + URLEncoder.encode(req);
			byte[] bs;
			try {
				bs = pre.getBytes(ProcessConfig.ACCEPT_CHARSET);
				option.setPostData(bs);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{//需要gzip的接口，传到postData中去
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip = null;
				gzip = new GZIPOutputStream(out);
				String key = getAesKey(option);
				req = ProcessUtils.encryptByKey(req, key);
				// getBytes() here uses the platform default charset, unlike the UTF-8 path above.
				gzip.write(req.getBytes());
				gzip.flush();
				// close writes the gzip trailer, so toByteArray must come after it to get a
				// complete stream.
				gzip.close();
				option.setPostData(out.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		option.setUrl(url);
	}

}
