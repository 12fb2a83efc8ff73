/*
 * Declares a multipart part body that writes its own bytes to an output stream, reports a file
 * name and accepts callback info from MultipartEntity.
 */
package com.velralio.baseframe.xutils.http.client.multipart.content;

import com.velralio.baseframe.xutils.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
	void writeTo(OutputStream out) throws IOException;

	String getFilename();

	// 扩展的代码
	public void setCallBackInfo(MultipartEntity.CallBackInfo info);
}
