package com.baidu.tuan.util;

public class JpegOrientation {

	public static int readOrientation(byte[] jpeg) {
		if (jpeg == null) {
			return 0;
		}

		int offset = 0;
		int length = 0;

		// Walk the JPEG markers until the EXIF segment is found.
		while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
			final int marker = jpeg[offset] & 0xFF;

			// Check if the marker is a padding.
			if (marker == 0xFF) {
				continue;
			}
			offset++;

			// Check if the marker is SOI or TEM.
			if (marker == 0xD8 || marker == 0x01) {
				continue;
			}
			// Check if the marker is EOI or SOS.
			if (marker == 0xD9 || marker == 0xDA) {
				break;
			}

			// Get the length and check if it is reasonable.
			length = readInt(jpeg, offset, 2, false);
			if (length < 2 || offset + length > jpeg.length) {
				// Malformed JPEG.
				return 0;
			}

			// Break if the marker is EXIF in APP1.
			if (marker == 0xE1 && length >= 8
					&& readInt(jpeg, offset + 2, 4, false) == 0x45786966
					&& readInt(jpeg, offset + 6, 2, false) == 0) {
				offset += 8;
				length -= 8;
				break;
			}

			// Skip other markers.
			offset += length;
			length = 0;
		}

		// Parse the TIFF header of the EXIF data.
		if (length > 8) {
			// Identify the byte order.
			int tag = readInt(jpeg, offset, 4, false);
			if (tag != 0x49492A00 && tag != 0x4D4D002A) {
				// Malformed JPEG.
				return 0;
			}
			boolean littleEndian = (tag == 0x49492A00);

			// Get the offset and check if it is reasonable.
			int end = readInt(jpeg, offset + 4, 4, littleEndian) + 2;
			if (end < 10 || end > length) {
				// Malformed JPEG.
				return 0;
			}
			offset += end;
			length -= end;

			// Get the count and go through all the elements.
			int count = readInt(jpeg, offset - 2, 2, littleEndian);
			while (count-- > 0 && length >= 12) {
				// Get the tag and check if it is orientation.
				tag = readInt(jpeg, offset, 2, littleEndian);
				if (tag == 0x0112) {
					// We do not really care about type and count, do we?
					int orientation = readInt(jpeg, offset + 8, 2, littleEndian);
					switch (orientation) {
					case 1:
						return 0;
					case 3:
						return 180;
					case 6:
						return 90;
					case 8:
						return 270;
					}
					// Malformed JPEG.
					return 0;
				}
				offset += 12;
				length -= 12;
			}
		}

		// Orientation was not found.
		return 0;
	}

	private static int readInt(byte[] buf, int offset, int length,
			boolean littleEndian) {
		int sign = 1;
		int result = 0;
		if (littleEndian) {
			offset += length - 1;
			sign = -1;
		}
		while (length-- > 0) {
			result <<= 8;
			// mask the byte to drop its sign extension
			result |= buf[offset] & 0xFF;
			offset += sign;
		}

		return result;
	}
}
