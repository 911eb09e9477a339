/*
 * Hands out one read-write lock per context string, created on first request and kept for the
 * process, with a shared lock for a null context. Callers get a read or write lock, acquire it
 * through lock, tryLock or lockInterruptibly, and release that same Lock with unlock. These
 * helpers log failures rather than throw.
 */
package com.exception.android.meichexia.context.lock;

import com.lidroid.xutils.util.LogUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 读写锁
 */
public class Locker {
	
	private static ReadWriteLock DEFAULT_LOCK = new ReentrantReadWriteLock();
	
	/**
	 * No method here removes entries, so each distinct context key keeps its lock after use.
	 */
	private static Map<String /*context*/,ReadWriteLock> CONTEXT_KEY_LOCK = 
			new Hashtable<String,ReadWriteLock>();
		
	
	public static Lock readLock(String context){
		return getLock(context).readLock();
	}
	
	public static Lock writeLock(String context){
		return getLock(context).writeLock();
	}
	
	public static void lock(Lock lock){
		try {
			lock.lock();
		} catch (Exception e) {
			LogUtils.w("lock failure.",e);
		}
	}
	
	public static boolean tryLock(Lock lock){
		try {
			return lock.tryLock();
		} catch (Exception e) {
			LogUtils.w("tryLock failure.",e);
		}
		return false;
	}
	
	public static void unlock(Lock lock){
		try {
			lock.unlock();
		} catch (Exception e) {
			LogUtils.w("unlock failure.",e);
		}
	}
	
	/**
	 * Returns false when interrupted while waiting; the thread's interrupt flag is then cleared
	 * and not restored.
	 */
	public static boolean lockInterruptibly(Lock lock){
		try {
			lock.lockInterruptibly();
			return true;
		} catch (Exception e) {
			LogUtils.w("lockInterruptibly failure.",e);
		}
		return false;
	}
	
	// synchronized so that concurrent callers with the same key get the same lock
	private static synchronized ReadWriteLock getLock(String context){
		ReadWriteLock rwLock = null;
		if(null == context){
			rwLock = DEFAULT_LOCK;
		} else {
			if(!CONTEXT_KEY_LOCK.containsKey(context)){
				CONTEXT_KEY_LOCK.put(context, new ReentrantReadWriteLock());
			}
			rwLock = CONTEXT_KEY_LOCK.get(context);
		}
		return rwLock;
	}
	

}
