/*
 * Decodes GIF bytes on its own thread into a linked list of full-canvas ARGB frames, while another
 * thread reads them through next(), getFrame() and getImage(). run() calls readStream, which reads
 * the header and then loops over blocks in readContents. Each image block goes to readImage, which
 * LZW-decodes color indices, composites them over the earlier frames in setPixels according to the
 * previous frame's disposal, appends the frame and reports it through parseOk. The frame list,
 * finished and isFree are shared with other threads under this object's monitor. Bitmaps are
 * recycled by free() when decoding is over, or by run() when free() came first.
 */
package com.zalrorix.android.widget.gifview;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * GIF解码线程: 逐帧LZW解码, 每解出一帧回调GifAction.parseOk(true, 帧数),
 * 全部完成回调parseOk(true, -1), 失败回调parseFail(false, 是否降级为静态图)
 */
public class GifDecoder extends Thread {

	/** 正在解码 */
	public static final int STATUS_PARSING = 0;
	/** 格式错误 */
	public static final int STATUS_FORMAT_ERROR = 1;
	/** 打开失败 */
	public static final int STATUS_OPEN_ERROR = 2;
	/** 解码完成 */
	public static final int STATUS_FINISH = -1;

	/** LZW码表最大长度 */
	private static final int MAX_STACK_SIZE = 4096;

	/**
	 * Wraps gifData for the duration of decoding; every read helper pulls from it.
	 */
	private InputStream in;
	/**
	 * STATUS_PARSING while reading; any other value makes err() true, which stops the read loops.
	 */
	private int status;

	/** 整个图的宽高 */
	public int width;
	public int height;

	private boolean gctFlag; // 是否有全局颜色表
	private int gctSize;
	private int[] gct; // 全局颜色表
	private int[] lct; // 局部颜色表
	private int[] act; // 当前使用的颜色表
	private int bgIndex;
	/**
	 * Background color from the global table; set to 0, i.e. transparent, when a frame without a
	 * local table uses the background index as its transparent index.
	 */
	private int bgColor;
	/**
	 * Background of the previous frame, used when its disposal is 2.
	 */
	private int lastBgColor;

	private boolean lctFlag;
	private boolean interlace;
	private int lctSize;

	// 当前帧的区域
	private int ix, iy, iw, ih;
	// 上一帧的区域
	private int lrx, lry, lrw, lrh;
	private Bitmap image; // 当前帧
	private Bitmap lastImage; // 上一帧

	/**
	 * Holds one data sub-block; a GIF sub-block length byte is at most 255, so 256 bytes always
	 * suffice.
	 */
	private byte[] block = new byte[256];
	private int blockSize = 0;

	// 图形控制扩展
	private int dispose = 0;
	/**
	 * Disposal of the previous frame, applied when the next frame is composited.
	 */
	private int lastDispose = 0;
	private boolean transparency = false;
	private int delay = 0;
	private int transIndex;

	// LZW解码用
	private short[] prefix;
	/**
	 * prefix/suffix form the LZW string table and are allocated once and reused for every frame.
	 */
	private byte[] suffix;
	private byte[] pixelStack;
	/**
	 * Color indices of the current frame, iw*ih in row order, reused when large enough.
	 */
	private byte[] pixels;

	/** 帧链表 */
	private GifFrame gifFrame;
	private GifFrame currentFrame;
	/**
	 * False until next() has handed out the first frame.
	 */
	private boolean isShow = false;
	private int frameCount;

	private GifAction action;
	private byte[] gifData;

	/** 解码线程是否已结束 */
	private volatile boolean finished = false;
	/** 是否已释放 */
	private volatile boolean isFree = false;

	/**
	 * Nothing is decoded until start(); null data ends with STATUS_OPEN_ERROR.
	 */
	public GifDecoder(byte[] data, GifAction action) {
		this.gifData = data;
		this.action = action;
	}

	@Override
	public void run() {
		boolean degrade = false;
		// Index errors from malformed bytes land in the RuntimeException branch; only running out
		// of memory sets degrade, which asks the listener to fall back to a static image.
		try {
			readStream();
		} catch (OutOfMemoryError e) {
			// 内存不够逐帧解码, 降级为静态图
			status = STATUS_FORMAT_ERROR;
			degrade = true;
		} catch (RuntimeException e) {
			// 数据残缺或格式异常
			status = STATUS_FORMAT_ERROR;
		}
		boolean freed;
		// finished and isFree are set and read under the same lock free() uses. If free() ran
		// first it returned early and recycling happens here; if it runs later it sees finished
		// and recycles itself.
		synchronized (this) {
			finished = true;
			freed = isFree;
		}
		if (freed) {
			recycleFrames();
			return;
		}
		// Success ends with parseOk(true, -1) after the per-frame calls; on failure the partial
		// frames are recycled before parseFail.
		if (status == STATUS_FINISH) {
			action.parseOk(true, -1);
		} else {
			recycleFrames();
			action.parseFail(false, degrade);
		}
	}

	private void readStream() {
		init();
		if (gifData == null) {
			status = STATUS_OPEN_ERROR;
			return;
		}
		in = new ByteArrayInputStream(gifData);
		readHeader();
		if (!err()) {
			readContents();
		}
		try {
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When freed mid-decode the status is left as it is, and run() takes the freed branch.
		if (isFree) {
			return;
		}
		// 能解出帧即算成功(文件尾部残缺时也显示已有的帧)
		if (frameCount > 0) {
			// Example: data cut off after three complete images still finishes successfully with
			// three frames.
			status = STATUS_FINISH;
		} else {
			status = STATUS_FORMAT_ERROR;
		}
	}

	private void init() {
		status = STATUS_PARSING;
		frameCount = 0;
		gifFrame = null;
		gct = null;
		lct = null;
	}

	private boolean err() {
		return status != STATUS_PARSING;
	}

	public int getFrameCount() {
		return frameCount;
	}

	/** 第一帧 */
	public synchronized Bitmap getImage() {
		// Synchronized against the decoder thread, which sets the list head when it appends the
		// first frame.
		return gifFrame == null ? null : gifFrame.image;
	}

	/**
	 * 第n帧(从0开始)
	 */
	public synchronized GifFrame getFrame(int n) {
		// Linear walk from the head; an index past the decoded frames returns null.
		GifFrame frame = gifFrame;
		int i = 0;
		while (frame != null) {
			if (i == n) {
				return frame;
			}
			frame = frame.nextFrame;
			i++;
		}
		return null;
	}

	private Bitmap getFrameImage(int n) {
		GifFrame frame = getFrame(n);
		return frame == null ? null : frame.image;
	}

	/**
	 * 下一帧; 解码中到达已解出的最后一帧时停在该帧, 解码完成后循环
	 */
	public synchronized GifFrame next() {
		// Example with frames 0 and 1 decoded so far: calls return 0, 1, 1, 1… while decoding
		// continues; once finished they go on to the later frames and wrap from the last back to
		// 0.
		if (gifFrame == null) {
			return null;
		}
		if (!isShow) {
			isShow = true;
			currentFrame = gifFrame;
			return currentFrame;
		}
		if (!finished) {
			if (currentFrame.nextFrame != null) {
				currentFrame = currentFrame.nextFrame;
			}
		} else {
			currentFrame = currentFrame.nextFrame;
			if (currentFrame == null) {
				currentFrame = gifFrame;
			}
		}
		return currentFrame;
	}

	/**
	 * 释放所有帧; 解码线程未结束时由解码线程结束后释放
	 */
	public void free() {
		// Safe to call while decoding: it only marks the decoder freed, and run() recycles when it
		// ends.
		synchronized (this) {
			isFree = true;
			if (!finished) {
				return;
			}
		}
		recycleFrames();
	}

	/**
	 * The list is detached under the lock so next() and getFrame() see null, then its bitmaps are
	 * recycled outside the lock.
	 */
	private void recycleFrames() {
		GifFrame frame;
		synchronized (this) {
			frame = gifFrame;
			gifFrame = null;
			currentFrame = null;
		}
		while (frame != null) {
			if (frame.image != null && !frame.image.isRecycled()) {
				frame.image.recycle();
			}
			frame.image = null;
			frame = frame.nextFrame;
		}
		image = null;
		lastImage = null;
		gifData = null;
	}

	private void readHeader() {
		String id = "";
		// Reads the 6-byte signature and version but checks only the "GIF" prefix; at end of data
		// read() returns -1, which fails the check.
		for (int i = 0; i < 6; i++) {
			id += (char) read();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		readLSD();
		if (gctFlag && !err()) {
			gct = readColorTable(gctSize);
			if (gct != null) {
				// The table always has 256 entries, so any background index byte stays in range.
				bgColor = gct[bgIndex];
			}
		}
	}

	/** 逻辑屏幕描述 */
	private void readLSD() {
		width = readShort();
		height = readShort();
		int packed = read();
		gctFlag = (packed & 0x80) != 0;
		// Example: size bits 7 give 2<<7 = 256 colors, and 0 gives 2.
		gctSize = 2 << (packed & 7);
		bgIndex = read();
		read(); // 像素宽高比
	}

	/**
	 * The table is always 256 long, so any index byte in pixels is in bounds; entries past ncolors
	 * stay 0 and draw as transparent.
	 */
	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			while (n < nbytes) {
				int count = in.read(c, n, nbytes - n);
				if (count == -1) {
					break;
				}
				n += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				// Full alpha makes every real color nonzero, leaving 0 free to mark transparent
				// pixels.
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	private void readContents() {
		boolean done = false;
		// Ends at the trailer byte, on any error, or when freed.
		while (!(done || err() || isFree)) {
			int code = read();
			switch (code) {
			case 0x2C: // 图像描述
				readImage();
				break;
			case 0x21: // 扩展
				code = read();
				switch (code) {
				case 0xf9: // 图形控制扩展
					readGraphicControlExt();
					break;
				default: // 应用(循环次数)、注释、纯文本等扩展: 播放时一直循环, 不用
					skip();
				}
				break;
			case 0x3b: // 文件结束
				done = true;
				break;
			// Stray zero bytes are skipped; any other unknown byte sets a format error, which ends
			// the loop.
			case 0x00: // 多余的0字节
				break;
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	private void readGraphicControlExt() {
		read(); // 块大小
		int packed = read();
		// Example: packed 0x09 gives disposal (0x08)>>2 = 2 and sets transparency from bit 0.
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0) {
			dispose = 1; // 未指定时保留上一帧
		}
		transparency = (packed & 1) != 0;
		// Delay is stored in hundredths of a second; e.g. 10 becomes 100 ms.
		delay = readShort() * 10; // 单位1/100秒
		transIndex = read();
		read(); // 块结束
	}

	private void readImage() {
		ix = readShort();
		iy = readShort();
		iw = readShort();
		ih = readShort();
		int packed = read();
		lctFlag = (packed & 0x80) != 0;
		interlace = (packed & 0x40) != 0;
		lctSize = 2 << (packed & 7);
		if (lctFlag) {
			lct = readColorTable(lctSize);
			act = lct;
		} else {
			act = gct;
			// Background-color reset applies only with the global table.
			if (bgIndex == transIndex) {
				bgColor = 0;
			}
		}
		int save = 0;
		if (act == null) {
			status = STATUS_FORMAT_ERROR;
		}
		if (err()) {
			return;
		}
		// The active table is shared, so the transparent entry is set to 0 only while this frame
		// is drawn and restored afterwards, leaving later frames that use the same table
		// unaffected.
		if (transparency) {
			save = act[transIndex];
			act[transIndex] = 0; // 透明色
		}
		decodeImageData();
		// Consumes the remaining sub-blocks and the zero-length terminator after the LZW data.
		skip();
		if (err() || isFree) {
			return;
		}
		// Incremented before setPixels so that method sees the 1-based number of the frame being
		// drawn.
		frameCount++;
		setPixels();
		GifFrame frame = new GifFrame(image, delay);
		// Appending walks to the tail under the lock, since next() traverses the list from the
		// drawing thread.
		synchronized (this) {
			if (gifFrame == null) {
				gifFrame = frame;
				currentFrame = gifFrame;
			} else {
				GifFrame last = gifFrame;
				while (last.nextFrame != null) {
					last = last.nextFrame;
				}
				last.nextFrame = frame;
			}
		}
		if (transparency) {
			act[transIndex] = save;
		}
		resetFrame();
		if (!isFree) {
			// The frame number passed is 1-based: 1 for the first frame.
			action.parseOk(true, frameCount);
		}
	}

	/**
	 * 按上一帧的处置方式铺底, 再把本帧的像素画到整图上
	 */
	private void setPixels() {
		// With lastDispose 0 (first frame, or the previous frame had no control extension) the
		// canvas starts all zero, i.e. fully transparent.
		int[] dest = new int[width * height];
		if (lastDispose > 0) {
			if (lastDispose == 3) {
				// 恢复到上上帧
				int n = frameCount - 2;
				// Example: drawing frame 4 gives n = 2, so getFrameImage(1), the second frame, is
				// the canvas from before frame 3 was drawn.
				if (n > 0) {
					lastImage = getFrameImage(n - 1);
				} else {
					lastImage = null;
				}
			}
			if (lastImage != null) {
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);
				// Disposal 2 clears the previous frame's rectangle to its background color, or to
				// transparent when this frame has transparency; the index check keeps rectangles
				// past the canvas in bounds.
				if (lastDispose == 2) {
					// 上一帧区域填背景色
					int c = 0;
					if (!transparency) {
						c = lastBgColor;
					}
					for (int i = 0; i < lrh; i++) {
						int n1 = (lry + i) * width + lrx;
						int n2 = n1 + lrw;
						for (int k = n1; k < n2; k++) {
							if (k >= 0 && k < dest.length) {
								dest[k] = c;
							}
						}
					}
				}
			}
		}

		// 逐行拷贝, 处理隔行扫描
		int pass = 1;
		// Interlaced rows arrive in four passes; e.g. ih = 10 gives target rows 0, 8, then 4, then
		// 2, 6, then 1, 3, 5, 7, 9.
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
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line < height) {
				int k = line * width;
				int dx = k + ix; // 目标行起点
				int dlim = dx + iw; // 目标行终点
				// Pixels past the right edge are cut off, and rows at or beyond height are skipped
				// entirely.
				if ((k + width) < dlim) {
					dlim = k + width; // 超出整图的部分裁掉
				}
				int sx = i * iw; // 源行起点
				while (dx < dlim) {
					int index = ((int) pixels[sx++]) & 0xff;
					int c = act[index];
					// A zero color marks transparency, so the pixel underneath from the earlier
					// frame shows through.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		// Each frame gets its own full-size bitmap kept in the list, so memory grows with frames ×
		// width × height × 4 bytes; an OutOfMemoryError here is caught in run().
		image = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Saves this frame's rectangle, disposal, image and background as the previous frame for the
	 * next setPixels. It also clears the control values, so a frame without its own extension gets
	 * defaults.
	 */
	private void resetFrame() {
		lastDispose = dispose;
		lrx = ix;
		lry = iy;
		lrw = iw;
		lrh = ih;
		lastImage = image;
		lastBgColor = bgColor;
		dispose = 0;
		transparency = false;
		delay = 0;
		lct = null;
	}

	/**
	 * LZW解码当前帧的像素索引到pixels
	 */
	private void decodeImageData() {
		int nullCode = -1;
		// npix is the number of index bytes the frame needs; decoding stops once this many are
		// produced.
		int npix = iw * ih;
		int available, clear, codeMask, codeSize, endOfInformation, inCode, oldCode, bits, code, count, i, datum,
				dataSize, first, top, bi, pi;

		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix];
		}
		if (prefix == null) {
			prefix = new short[MAX_STACK_SIZE];
		}
		if (suffix == null) {
			suffix = new byte[MAX_STACK_SIZE];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}

		// 初始化解码器
		dataSize = read();
		// Example: code size 8 gives clear 256, end 257, first free entry 258, codes starting at 9
		// bits with mask 511.
		clear = 1 << dataSize;
		endOfInformation = clear + 1;
		available = clear + 2;
		oldCode = nullCode;
		codeSize = dataSize + 1;
		codeMask = (1 << codeSize) - 1;
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}

		datum = bits = count = first = top = pi = bi = 0;
		// top == 0 means the pixel stack is empty: bytes are added to datum low bits first until a
		// whole code is available, and the code's string is pushed in reverse. One pixel is popped
		// per iteration.
		for (i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					// 读够一个码的位数
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				// A code beyond the next free entry cannot be valid, so it stops decoding like the
				// end code.
				if ((code > available) || (code == endOfInformation)) {
					break;
				}
				if (code == clear) {
					// 重置码表
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = nullCode;
					continue;
				}
				if (oldCode == nullCode) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				inCode = code;
				// A code equal to the next free entry is not in the table yet; its string is
				// oldCode's string followed by that string's first byte.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;
				pixelStack[top++] = (byte) first;
				// 码表未满时加入新串
				if (available < MAX_STACK_SIZE) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					// Example: when available reaches 512 with mask 511, code size grows to 10 and
					// the mask becomes 1023.
					if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			// 出栈一个像素
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		// If the data ran out early, the remaining pixels are index 0.
		for (i = pi; i < npix; i++) {
			pixels[i] = 0; // 缺失的像素
		}
	}

	/**
	 * At end of data the stream returns -1 without throwing, so callers receive -1.
	 */
	private int read() {
		int curByte = 0;
		try {
			curByte = in.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	private int readShort() {
		// Little-endian: bytes 0x40, 0x01 give 320.
		return read() | (read() << 8);
	}

	/**
	 * Returns the bytes actually read; a short read marks a format error.
	 */
	private int readBlock() {
		blockSize = read();
		int n = 0;
		if (blockSize > 0) {
			try {
				while (n < blockSize) {
					int count = in.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/** 跳过数据块直到块结束 */
	private void skip() {
		// Reads sub-blocks until the zero-length terminator or an error.
		do {
			readBlock();
		} while ((blockSize > 0) && !err());
	}
}
