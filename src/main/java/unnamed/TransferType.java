/*
 * Direction of a transfer reported to ProgressListener: upload or download.
 */
package unnamed;

public enum TransferType {
	UPLOAD, DOWNLOAD;
}
