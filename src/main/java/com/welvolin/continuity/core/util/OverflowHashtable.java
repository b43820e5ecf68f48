/*
 * A Hashtable capped at overflowLimit keys (5 by default) that evicts the oldest inserted key when
 * a new key pushes it past the cap. A side queue records keys in first-insertion order. Replacing
 * the value of an existing key leaves its place in the queue unchanged.
 */
package com.welvolin.continuity.core.util;

import java.util.Hashtable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class OverflowHashtable<K, V> extends Hashtable<K, V>
{
    private int overflowLimit = 5;
    private Queue<K> queue = new ConcurrentLinkedQueue<K>();

    public OverflowHashtable()
    {
        super();
    }

    /**
     * The no-argument constructor keeps the default of 5, and this one rejects limits below 1.
     */
    public OverflowHashtable(int overflowLimit)
    {
        if(overflowLimit < 1)
        {
            throw new IllegalArgumentException("Over flow limit cannot be < 1");
        }

        this.overflowLimit = overflowLimit;
    }

    public synchronized V put(K key, V value)
    {
        // Only new keys enter the queue. With a limit of 2, putting A, B and then C makes the
        // queue [A,B,C]; its size of 3 exceeds 2, so A is polled and removed, leaving B and C.
        if(!super.containsKey(key))
        {
            queue.remove(key);
            queue.add(key);
            if(queue.size() > overflowLimit)
            {
                K keyToRemove = queue.poll();
                super.remove(keyToRemove);
            }
        }

        return super.put(key, value);
    }

    public int getOverflowLimit() {
        return overflowLimit;
    }

    /**
     * The new limit applies at the next put of a new key, and each put evicts at most one key.
     */
    public void setOverflowLimit(int overflowLimit) {
        this.overflowLimit = overflowLimit;
    }
}
