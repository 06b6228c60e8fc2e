/*
 * read() pulls the whole stream into memory, parses the header and then the blocks in file order.
 * Each image is drawn onto one shared full-size canvas, and the canvas is copied into a new Bitmap
 * per frame. A graphic control extension sets disposal, transparency and delay for the next image
 * only; readImage applies the previous frame's disposal before drawing and then clears these
 * values. Once read() returns, the frame list and pointer serve the accessors. A new read() resets
 * everything, so one decoder can be reused.
 */
package com.norvalia.ehome.app;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an animated GIF (GIF87a/89a) into full-size frames: read() decodes the whole stream,
 * getFrameBitmap() is the current frame (the first one after read), nextFrame() moves on to the
 * next frame and returns it, getFrameDelay(n) is frame n's delay in milliseconds.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * Upper bound of the LZW table: GIF codes are at most 12 bits, so 4096 entries.
     */
    private static final int MAX_STACK_SIZE = 4096;

    /**
     * Whole encoded stream, walked by pos; dropped after read() so it is not kept with the frames.
     */
    private byte[] data;
    private int pos;
    private int status;

    private int width;
    private int height;
    private boolean globalColorTableFlag;
    private int globalColorTableSize;
    private int backgroundIndex;
    private int[] globalColorTable;

    // graphic control extension of the coming image
    private int dispose;
    /**
     * Disposal and bounds of the frame drawn last, applied to the canvas before the next image is
     * drawn.
     */
    private int lastDispose;
    private boolean transparency;
    private int transIndex;
    private int delay;

    /**
     * Running canvas, width*height ARGB ints; each frame draws over it, and lastImage holds its
     * state from before the current frame for disposal 3.
     */
    private int[] image;
    private int[] lastImage;
    private int lastX, lastY, lastW, lastH;
    private int lastBackground;

    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();
    /**
     * Index of the frame getFrameBitmap returns; reset to 0 by read().
     */
    private int framePointer;
    /**
     * Set by decodeImageData when it meets the zero-length block, so readImage does not skip past
     * data that belongs to the next block.
     */
    private boolean terminatorRead;

    public int read(InputStream is) {
        // Clear the previous decode first so frames from two files never mix.
        frames.clear();
        delays.clear();
        framePointer = 0;
        lastDispose = 0;
        lastImage = null;
        status = STATUS_OK;
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[16384];
            int n;
            // Buffer the whole stream: the LZW step copies sub-blocks straight out of data by
            // position.
            while ((n = is.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            data = buffer.toByteArray();
        } catch (IOException e) {
            status = STATUS_OPEN_ERROR;
            return status;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
        pos = 0;
        try {
            readHeader();
            if (status == STATUS_OK) {
                readContents();
            }
        } catch (RuntimeException e) {
            status = STATUS_FORMAT_ERROR;
        }
        // A header with no images decoded is also a format error, so STATUS_OK always means at
        // least one frame.
        if (frames.isEmpty()) {
            status = STATUS_FORMAT_ERROR;
        }
        data = null;
        return status;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getFrameDelay(int n) {
        // Returns -1 for an index outside the decoded frames rather than throwing.
        if (n < 0 || n >= delays.size()) {
            return -1;
        }
        return delays.get(n);
    }

    public Bitmap getFrameBitmap() {
        if (frames.isEmpty()) {
            return null;
        }
        return frames.get(framePointer);
    }

    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // Wraps around: with 3 frames, pointer 2 moves to 0, so an animation loops forever.
        framePointer = (framePointer + 1) % frames.size();
        return frames.get(framePointer);
    }

    private int readByte() {
        if (pos >= data.length) {
            throw new IllegalStateException("unexpected end of GIF data");
        }
        // Mask to 0-255, because Java bytes are signed.
        return data[pos++] & 0xff;
    }

    private int readShort() {
        // Little-endian: bytes 0x40, 0x01 give 0x0140 = 320.
        return readByte() | (readByte() << 8);
    }

    private int[] readColorTable(int entries) {
        // Always 256 entries, so any index byte in the image data is in range; entries past the
        // table's size stay 0 and are drawn as transparent.
        int[] table = new int[256];
        for (int i = 0; i < entries; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void readHeader() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        // Only the "GIF" signature is checked; the version letters are accepted whatever they are.
        if (!id.toString().startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        width = readShort();
        height = readShort();
        int packed = readByte();
        globalColorTableFlag = (packed & 0x80) != 0;
        // The low 3 bits n give 2 << n entries: n=0 gives 2, n=7 gives 256.
        globalColorTableSize = 2 << (packed & 7);
        backgroundIndex = readByte();
        readByte(); // pixel aspect ratio
        if (globalColorTableFlag) {
            globalColorTable = readColorTable(globalColorTableSize);
        }
        image = new int[width * height];
    }

    private void readContents() {
        boolean done = false;
        // Stops at the trailer, at a format error or when readByte runs out of data and throws.
        while (!done && status == STATUS_OK) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image descriptor
                    readImage();
                    break;
                case 0x21: // extension
                    int label = readByte();
                    if (label == 0xF9) {
                        readGraphicControlExt();
                    } else {
                        // Every other extension (comment, application, plain text) is passed over
                        // by its sub-block lengths.
                        skipBlocks();
                    }
                    break;
                case 0x3B: // trailer
                    done = true;
                    break;
                default:
                    // Any other introducer byte means the stream is out of step, so decoding
                    // stops.
                    status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    private void readGraphicControlExt() {
        readByte(); // block size
        int packed = readByte();
        // Disposal is bits 2-4; 0 (unspecified) is treated like 1, so the frame is left in place.
        dispose = (packed & 0x1c) >> 2;
        if (dispose == 0) {
            dispose = 1;
        }
        transparency = (packed & 1) != 0;
        // The field is in hundredths of a second: 10 becomes 100 ms.
        delay = readShort() * 10;
        transIndex = readByte();
        readByte(); // block terminator
    }

    private void skipBlocks() {
        int size;
        do {
            size = readByte();
            // Each sub-block begins with its length; a zero length ends the chain.
            pos += size;
        } while (size > 0);
    }

    private void readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean localColorTableFlag = (packed & 0x80) != 0;
        boolean interlace = (packed & 0x40) != 0;
        int localColorTableSize = 2 << (packed & 7);

        // The local table applies to this image only; otherwise the global one is used, and with
        // neither, the frame cannot be coloured.
        int[] act = localColorTableFlag ? readColorTable(localColorTableSize) : globalColorTable;
        if (act == null) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        int savedColor = 0;
        // The transparent index is set to 0 so the drawing loop skips it; the colour is put back
        // after drawing, because the global table is shared with later frames.
        if (transparency) {
            savedColor = act[transIndex];
            act[transIndex] = 0;
        }

        terminatorRead = false;
        // If decoding stopped before the zero-length block, the rest of the sub-blocks are skipped
        // so pos lands on the next block introducer.
        byte[] pixels = decodeImageData(iw * ih);
        if (!terminatorRead) {
            skipBlocks();
        }

        // dispose of the previous frame as its control extension asked
        if (lastDispose == 2) {
            for (int y = lastY; y < lastY + lastH && y < height; y++) {
                for (int x = lastX; x < lastX + lastW && x < width; x++) {
                    image[y * width + x] = transparency ? 0 : lastBackground;
                }
            }
        } else if (lastDispose == 3 && lastImage != null) {
            // Disposal 3 puts back the canvas as it was before the previous frame was drawn.
            System.arraycopy(lastImage, 0, image, 0, image.length);
        }
        // Snapshot taken after disposal but before drawing, so a later disposal 3 returns to
        // exactly this state.
        lastImage = image.clone();

        // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1. For 8 rows, source rows 0-7 land on 0,4,2,6,1,3,5,7.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += iy;
            // Rows below the canvas are dropped, and dlim cuts rows that run past the right edge.
            if (line >= height) {
                continue;
            }
            int k = line * width;
            int dx = k + ix;
            int dlim = Math.min(dx + iw, k + width);
            int sx = i * iw;
            while (dx < dlim) {
                int c = act[pixels[sx++] & 0xff];
                // Real colours always carry alpha 0xff, so 0 can only be the transparent index or
                // an unread entry, and the canvas pixel beneath shows through.
                if (c != 0) {
                    image[dx] = c;
                }
                dx++;
            }
        }

        // The bitmap is a copy of the canvas pixels, so later frames drawn on image do not change
        // it.
        frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);

        if (transparency) {
            act[transIndex] = savedColor;
        }
        // This image's bounds and disposal are kept for the next one, and the control values are
        // reset so an image without its own extension draws opaque with a delay of 0.
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        lastBackground = globalColorTable != null ? globalColorTable[backgroundIndex] : 0;
        transparency = false;
        dispose = 0;
        delay = 0;
    }

    /**
     * LZW decoding of one image's data sub-blocks into colour indexes.
     */
    private byte[] decodeImageData(int npix) {
        // Decoding the LZW data is what turns the compressed image into one colour index per
        // pixel.
        byte[] pixels = new byte[npix];
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];

        // Minimum code size: with 8, clear is 256, end of information 257, the first free code
        // 258, and codes start at 9 bits.
        int dataSize = readByte();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        // Codes below clear stand for themselves: each is a single index with no prefix.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int datum = 0;
        int bits = 0;
        int count = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        byte[] block = new byte[256];

        // Each pass emits one pixel; pixelStack holds the current code's indexes in reverse, and
        // new codes are read only when it is empty.
        for (int i = 0; i < npix; ) {
            if (top == 0) {
                // Bits are fed into datum a byte at a time, low bits first, until a whole code is
                // there.
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readByte();
                        // A zero-length sub-block ends the data, so pixels past that point stay 0.
                        if (count <= 0) {
                            terminatorRead = true;
                            break;
                        }
                        System.arraycopy(data, pos, block, 0, count);
                        pos += count;
                        bi = 0;
                    }
                    datum += (block[bi] & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code past the next free slot or the end code stops decoding; the pixels left
                // stay index 0.
                if (code > available || code == endOfInformation) {
                    break;
                }
                // Clear resets the code width and the table to the root codes.
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is a root index and is output with no new table
                // entry.
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code that is not yet in the table is the previous string plus its own first
                // index.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walk the prefix chain, pushing each suffix, until a root code gives the first
                // index of the string.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                // With the table full, decoding stops instead of writing past the 4096 entries.
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // The code width grows when the table fills the current width: at available 512
                // with mask 511, codeSize becomes 10 and mask 1023.
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            // Pop one index: the last pushed is the first pixel of the string.
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        return pixels;
    }
}
