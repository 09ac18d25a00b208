/*
 * Bridges the async client's binary download callbacks to an INetProgressReponse listener.
 * getResponseData drains the response entity into memory in 4 KB reads and, when the request asks
 * for progress, posts the running byte count with the declared length. The overridden onProgress,
 * onFailure and onInterrupted hooks post to the listener through HttpEnging's dispatcher with
 * runOnUIThread. onSuccess hands the finished bytes to the listener directly, without the
 * dispatcher. A null listener makes every hook a no-op, but the body is still read.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

import com.taobao.de.norrirel.http.HttpEnging;
import com.taobao.de.norrirel.http.asynchttp.BinaryHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 异步下载响应
 * 
 */
public class DownloadResponseHandler extends BinaryHttpResponseHandler {

	private final BaseNetRequest request;
	private final INetProgressReponse response;

	public DownloadResponseHandler(BaseNetRequest request, INetProgressReponse response) {
		super(request);
		this.request = request;
		this.response = response;
	}

	@Override
	public void onSuccess(int statusCode, byte[] binaryData) {
		// A null body is dropped, so no callback fires for that success.
		if (null != response && null != binaryData) {
			onDataReceived(binaryData);
		}
	}

	@Override
	public void onFailure(Throwable error, byte[] binaryData) {
		// The failure's byte payload is not forwarded; the listener gets the Throwable with an
		// empty content string.
		if (null != response) {
			onRecvError(error, "");
		}
	}

	@Override
	public void onInterrupted() {
		if (null != response) {
			onRecvCancelled();
		}
	}

	@Override
	public void onProgress(long currentBytes, long totalBytes) {
		if (null != response) {
			onRecvProgress(currentBytes, totalBytes);
		}
	}

	private void onDataReceived(final byte[] binaryData) {
		response.onDataReceived(request, binaryData);
	}

	private void onRecvError(final Throwable error, final String errorData) {
		HttpEnging.getDispatch().runOnUIThread(new Runnable() {
					@Override
					public void run() {
						response.onHttpRecvError(request, error, "");
					}
				});
	}

	private void onRecvCancelled() {
		HttpEnging.getDispatch().runOnUIThread(new Runnable() {
					@Override
					public void run() {
						response.onHttpRecvCancelled(request);
					}
				});
	}

	private void onRecvProgress(final long receivedLength,
			final long totalLength) {
		HttpEnging.getDispatch().runOnUIThread(new Runnable() {
					@Override
					public void run() {
						response.onDataProgress(request, receivedLength,
								totalLength);
					}
				});
	}

	private final int BUFFER_SIZE = 4 * 1024; // bytes

	@Override
	protected byte[] getResponseData(HttpEntity entity) throws IOException {
		byte[] responseBody = null;
		if (entity != null) {
			InputStream instream = entity.getContent();
			if (instream != null) {
				long contentLength = entity.getContentLength();
				// ByteArrayBuffer is sized by an int, so a declared length above Integer.MAX_VALUE
				// is rejected before any read.
				if (contentLength > Integer.MAX_VALUE) {
					throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
				}
				try {
					// unknown length: start with the default buffer size, but report the real value
					long bufferLength = contentLength < 0 ? BUFFER_SIZE : contentLength;
					ByteArrayBuffer buffer = new ByteArrayBuffer((int) bufferLength);
					try {
						byte[] tmp = new byte[BUFFER_SIZE];
						int l;
						long totalLength = 0;
						// An interrupted thread ends the loop early, and the bytes read so far
						// become the result. With full reads, a 10,000-byte body reports progress
						// of 4096, 8192, then 10000.
						while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
							totalLength += l;
							buffer.append(tmp, 0, l);
							if (request.isNeedLoadProgress()){
								sendMessage(obtainMessage(
										4,
										new Object[] { 
												(Long) totalLength, contentLength}));
							}
						}
					} finally {
						if (instream != null)
							try { instream.close(); } catch (IOException e) {}
					}
					responseBody = buffer.toByteArray();
				} catch (OutOfMemoryError e) {
					System.gc();
					throw new IOException("File too large to fit into available memory");
				}
			}
		}
		return responseBody;
	}
	
	
    /**
     * Returns end - start bytes from start, padding with zeros past the source's end: a 5-byte
     * array with start 3 and end 7 gives 4 bytes, the last two zero. start > end throws
     * IllegalArgumentException, start outside 0..length throws ArrayIndexOutOfBoundsException, and
     * a null array throws NullPointerException.
     */
    public static byte[] copyOfRange(byte[] original, int start, int end) throws
    		ArrayIndexOutOfBoundsException, IllegalArgumentException, NullPointerException {
        if (start > end) throw new IllegalArgumentException();
        int originalLength = original.length;
        if (start < 0 || start > originalLength) throw new ArrayIndexOutOfBoundsException();
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        byte[] result = new byte[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
}
