/*
 * Builds the list of row offsets, stored as decimal strings, that make up fixed-size chunks of
 * rows counted from a start offset. The constructor creates the first chunk at the start offset.
 * createChunkForRowOffset then appends or prepends further chunks, and chunkOffsetForRowOffset
 * maps any row to the first offset of its chunk. The touched-chunks map starts empty and is
 * exposed for callers to fill.
 */
package com.teldebex.prt.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChunkLoader
{
    private static final String TAG = "ChunkLoader";
    private int mChunkSize;
    private List<String> mRowOffsets;
    private HashMap<String, Integer> mTouchedChunks;
    private int mStartOffset;

    public ChunkLoader(int chunkSize, int startOffset, boolean reverseSort)
    {
        mTouchedChunks = new HashMap<>();
        mRowOffsets = new ArrayList<>();
        mChunkSize = chunkSize;
        mStartOffset = startOffset;
        createChunkForRowOffset(startOffset, false, reverseSort);
    }

    public List<String> getRowOffsets()
    {
        // Returns the internal list itself, so changes made by a caller change this loader's
        // state.
        return mRowOffsets;
    }

    public int getChunkSize()
    {
        return mChunkSize;
    }

    public int getStartOffset()
    {
        return mStartOffset;
    }

    public HashMap<String, Integer> getTouchedChunks()
    {
        return mTouchedChunks;
    }

    /**
     * Rounds down to a chunk boundary measured from the start offset. For example, with start 3,
     * size 10 and row 27: 27-3=24, 24/10=2, times 10 is 20, plus 3 gives 23. Integer division
     * truncates toward zero, so with start 3 row 0 gives -3/10=0 and maps to 3. A chunk size of
     * zero throws ArithmeticException.
     */
    public int chunkOffsetForRowOffset(int rowOffset)
    {
        rowOffset -= mStartOffset;
        rowOffset /= mChunkSize;
        rowOffset *= mChunkSize;
        rowOffset += mStartOffset;
        return rowOffset;
    }

    public void createChunkForRowOffset(int chunkRowOffset, boolean start, boolean reverse)
    {
        List<String> newRowOffsets = new ArrayList<>();
        Log.d(TAG, String.format(
                "Creating chunk for rowoffset %d with chunkSize: %d  (prepend=%b, reverse=%b)",
                chunkRowOffset, mChunkSize, start, reverse));

        for (int i = 0 ; i < mChunkSize; i ++)
        {
            // With reverse, each chunk lists its offsets from high to low. For example, offset 20
            // with size 3 gives "22","21","20"; without reverse it gives "20","21","22".
            int rowoffset = reverse ? mChunkSize -1 -i : i;
            rowoffset+=chunkRowOffset;
            newRowOffsets.add(String.format("%d", rowoffset));
        }

        if (start)
        {
            // Inserting at index i in increasing order puts the whole new chunk at the front with
            // its own order intact.
            for (int i = 0; i < newRowOffsets.size(); i++)
            {
                mRowOffsets.add(i, newRowOffsets.get(i));
            }
        }
        else
        {
            mRowOffsets.addAll(newRowOffsets);
        }
    }
}
