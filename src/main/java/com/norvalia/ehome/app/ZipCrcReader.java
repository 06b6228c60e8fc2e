/*
 * Computes a CRC32 over a zip file's central directory. It finds the end-of-central-directory
 * record near the end of the file, reads the directory's size and offset from that record, then
 * checksums exactly that byte range. readCentralDirectoryCrc runs these steps in that order on one
 * RandomAccessFile and closes it afterwards.
 */
package com.norvalia.ehome.app;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrcReader {
	private static final int BUFFER_SIZE = 16384;

	private static final int EOCD_SIGNATURE = 0x06054b50;

	private static final int EOCD_HEADER_SIZE = 22;

	static long readCentralDirectoryCrc(File zipFile) throws IOException {
		RandomAccessFile data = new RandomAccessFile(zipFile, "r");
		try {
			CentralDirectoryInfo cdi = findEndOfCentralDirectory(data);
			return computeCentralDirectoryCrc(data, cdi);
		} finally {
			// Runs in finally, so the file is closed even when the signature search or a read
			// throws.
			data.close();
		}
	}

	static CentralDirectoryInfo findEndOfCentralDirectory(RandomAccessFile data)
			throws IOException, ZipException {
		// Starts at the last position where a 22-byte record can begin and moves back one byte at
		// a time, at most 65536 bytes, which covers a trailing comment of up to 65535 bytes; for a
		// 100-byte file the scan runs from 78 down to 0.
		long scanOffset = data.length() - EOCD_HEADER_SIZE;
		if (scanOffset < 0) {
			throw new ZipException("File too short to be a zip file: " + data.length());
		}
		final long stopOffset = Math.max(scanOffset - 65536, 0);
		// readInt reads big-endian but zip fields are little-endian, so the signature is
		// byte-reversed once here instead of reversing each int read.
		final int eocdSigReverseBytes = Integer.reverseBytes(EOCD_SIGNATURE);
		while (true) {
			data.seek(scanOffset);
			if (data.readInt() == eocdSigReverseBytes) {
				break;
			}
			scanOffset--;
			if (scanOffset < stopOffset) {
				throw new ZipException("End Of Central Directory signature not found");
			}
		}

		// Read the End Of Central Directory; the signature bytes have already been read.

		// Pull out the information we need.
		data.skipBytes(2);      // diskNumber
		data.skipBytes(2);      // diskWithCentralDir
		data.skipBytes(2);      // numEntries
		data.skipBytes(2);      // totalNumEntries
		CentralDirectoryInfo cdi = new CentralDirectoryInfo();
		// After the eight skipped bytes the stream sits on the directory size; reversing converts
		// it from little-endian and the mask keeps it unsigned, so a raw -1 becomes 4294967295.
		cdi.centralDirectorySize = Integer.reverseBytes(data.readInt()) & 0xffffffffL;
		cdi.centralDirectoryOffset = Integer.reverseBytes(data.readInt()) & 0xffffffffL;
		return cdi;
	}

	static long computeCentralDirectoryCrc(RandomAccessFile data, CentralDirectoryInfo cdi)
			throws IOException {
		CRC32 crc = new CRC32();
		long cdOffset = cdi.centralDirectoryOffset;
		long cdSize = cdi.centralDirectorySize;

		// Read the directory entries, computing the checksum.
		data.seek(cdOffset);

		int numRead = (int) Math.min(BUFFER_SIZE, cdSize);
		byte[] buffer = new byte[BUFFER_SIZE];
		numRead = data.read(buffer, 0, numRead);
		// Reads at most 16384 bytes at a time until the recorded size is used up, so a 40000-byte
		// directory is hashed as 16384, 16384 and 7232 bytes. An empty directory hashes nothing
		// and yields 0, and reaching end of file early ends the loop with a checksum of only the
		// bytes read.
		while (numRead != -1) {
			crc.update(buffer, 0, numRead);
			cdSize -= numRead;
			if (cdSize == 0) {
				break;
			}
			numRead = (int) Math.min(BUFFER_SIZE, cdSize);
			numRead = data.read(buffer, 0, numRead);
		}

		return crc.getValue();
	}

	static class CentralDirectoryInfo {
		long centralDirectorySize;
		long centralDirectoryOffset;
	}

}
