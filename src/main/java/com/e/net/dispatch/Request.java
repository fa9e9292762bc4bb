/*
 * Abstract base for queued requests. It holds the URL and method and derives a cache key at
 * construction: the ts and verify query parameters are removed and the rest is MD5-hashed. It also
 * keeps the state the dispatchers read and write: canceled, delivered, attached cache entry,
 * sequence and owning queue. Subclasses supply parsing and result delivery. compareTo orders the
 * priority queues by priority, then by the sequence RequestQueue assigns in add. finish hands
 * control back to RequestQueue so waiting requests with the same key can proceed.
 */
package com.e.net.dispatch;

import android.text.TextUtils;

import com.e.net.api.CacheParams;
import com.e.net.common.handler.codec.ByteUtil;
import com.e.net.common.handler.codec.EncodingConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

public abstract class Request implements Comparable
{

    /**
     * 请求url字符串
     */
    private String url;


    /**
     * 请求方法
     */
    private final int method;

    /**
     * 判断response已经被分发
     */
    private boolean responseDelivered;

    /**
     * cache的key值，根据url生成md5
     */
    private String cacheKey;

    /**
     * 是否需要缓存
     */
    private boolean shouldCache;

    /**
     * 是否已经被取消
     */
    private boolean canceled;

    /**
     * Expired or soft-expired entry that CacheDispatcher attaches before sending the request to
     * the network queue; null until then.
     */
    private CacheEntry cacheEntry;

    /**
     * May be null, in which case deliverError drops the error.
     */
    private final ResponseErrorHandler errorListener;

    /**
     * 标识每个请求加入RequestQueue时的顺序.
     */
    private Integer sequence;

    /**
     * 请求所在的请求队列
     */
    private RequestQueue requestQueue;

    /**
     * A fresh policy is created per request in the constructor; getRetryCount reads its current
     * count.
     */
    private DefaultRetryPolicy retryPolicy;

    /**
     * cache参数配置类
     */
    private com.e.net.api.CacheParams cacheParams;

    /**
     * 构造方法： 自定义method，url，和error处理类
     * @param method
     * @param url 请求url
     * @param errorListener
     * @param cacheParams
     */
    public Request(int method, String url, ResponseErrorHandler errorListener, CacheParams cacheParams)
    {
        // shouldCache has no setter and shouldCache() is final, so every request takes the cache
        // path in RequestQueue.add.
        shouldCache = true;
        canceled = false;
        responseDelivered = false;
        cacheEntry = null;
        this.method = method;
        this.url = url;
        // The key is built eagerly. A URL whose split on '?' does not give exactly two parts makes
        // the constructor throw IllegalStateException, while a null or empty URL gives an empty
        // key.
        this.cacheKey = this.buildCacheKey(this.url);
        this.errorListener = errorListener;
        this.cacheParams = cacheParams;

        // http重试策略。
        this.retryPolicy = new DefaultRetryPolicy();
    }
    

    
    /**
     * 对错误进行处理后返回
     * 
     * @param error
     * @return
     */
    protected static RequestError processError(RequestError error)
    {
        // Returns the error unchanged; NetworkDispatcher passes every caught RequestError through
        // here before posting it.
        return error;
    }

    /**
     * url格式： http://ip:port/path?{key:value&key:value&...&key:value} <br>
     * 需要解析里面的参数值去掉ts及verify值
     * 
     * @param url
     * @return md5格式的字符串
     */
    private String buildCacheKey(String url)
    {
        if(!TextUtils.isEmpty(url)) {
            url = removeParam(url, "ts");
            url = removeParam(url, "verify");
            return md5Digest(url);
        } else {
            return "";
        }
    }

    /**
     * <br>
     * 去掉url里面指定参数的值
     * 
     * @param url 请求url
     * @param key 需要移除的参数的key
     * @return 新的url
     */
    private static String removeParam(String url, String key)
    {
        // The query must be the second of exactly two parts. A missing query or a second '?'
        // throws IllegalStateException even when the key is absent.
        String split[] = url.split("\\?");
        if(split.length != 2)
        {
            throw new IllegalStateException("url format error");
        }
        key = key + "=";
        String paramter = split[split.length - 1];
        // contains is a substring test, so a query such as "ats=1" also enters the loop. The loop
        // drops only pairs starting with "ts=", so that query comes out unchanged.
        if(paramter.contains(key))
        {
            StringBuffer newParam = new StringBuffer("?");
            String keyAndValues[] = paramter.split("&");
            int len = keyAndValues.length;
            for(int i = 0; i < len; i++)
            {
                String keyAndValue = keyAndValues[i];
                // Pairs are matched by prefix, so "ts=5" is dropped while "tsx=5" is kept.
                if(!keyAndValue.startsWith(key))
                {
                	if(i != 0) {
                		newParam.append("&");
                	}
                    newParam.append(keyAndValue);
                }
            }
            // Everything before the '?' is kept as it was; only the query part is rebuilt.
            url = split[0] + newParam.toString();
        }
        return url;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("mCanceled = [ ] ").append(" ");
        sb.append("mUrl = ").append(url).append(" ");
        sb.append("priority = ").append(getPriority()).append(" ");
        sb.append("mSequence = ").append(sequence).append(" ");
        sb.append("mMethod = ").append(method).append(" ");
        sb.append("mShouldCache = ").append(shouldCache).append(" ");
        sb.append("mCanceled = ").append(canceled).append(" ");
        sb.append("mResponseDelivered = ").append(responseDelivered).append(" ");
        sb.append("mCacheEntry = ").append(cacheEntry).append(" ");
        sb.append("mTag = ").append((Object) null).append(" ");
        sb.append("mCacheParams = ").append(cacheParams).append(" ");
        return sb.toString();
    }

    /**
     * 将字符串通过MD5算法生成摘要字符串并返回
     * 
     * @param input
     * @return
     */
    private static String md5Digest(String input)
    {
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
        MessageDigest messageDigest = null;
        try
        {
            // MD5 is a required algorithm on the Java platform, so the checked exception is turned
            // into an AssertionError instead of being declared.
            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new AssertionError(e);
        }

        // 计算后获得字节数组，这就是那128位了
        byte[] bytes = messageDigest.digest(ByteUtil.getBytes(input, EncodingConstants.DEFAULT_ENCODING));
        // ByteUtil converts the 16-byte digest to hex, and that string becomes the cache key.
        return ByteUtil.toHexString(bytes, false);
    }


    /**
     * @return 返回请求方法
     */
    public final int getMethod()
    {
        return method;
    }


	/**
	 * 解析网络返回数据
	 * 
	 * @param response
	 * @return
	 */
    protected abstract NetworkResponse parseNetworkResponse(RawResponse response);



    /**
     * 返回header
     * 
     * @return
     */
    public Map getHeaders()
    {
        // The default adds no extra headers; subclasses override this to supply them.
        return Collections.emptyMap();
    }

    /**
     * @param sequence 设置request的序列号，作次要排序用.
     */
    public final void setSequence(int sequence)
    {
        // RequestQueue.add sets this from an increasing counter, so it records arrival order.
        // compareTo unboxes it, so it must be set on both requests before they are compared.
        this.sequence = sequence;
    }

    /**
     * @param requestQueue 设置请求队列.
     */
    public final void setRequestQueue(RequestQueue requestQueue)
    {
        this.requestQueue = requestQueue;
    }

    /**
     * 设置cache entry.
     * 
     * @param entry
     */
    public final void setCacheEntry(CacheEntry entry)
    {
        this.cacheEntry = entry;
    }

    /**
     * 设置重试策略.
     * 
     * @param retryPolicy
     */
    public final void setRetryPolicy(DefaultRetryPolicy retryPolicy)
    {
        this.retryPolicy = retryPolicy;
    }

    /**
     * @return 请求已经被取消
     */
    public final boolean isCanceled()
    {
        return canceled;
    }

    /**
     * 获取cache的key值
     * 
     * @return cachekey值
     */
    public final String getCacheKey()
    {
        // Recomputes only when no key is stored. url never changes after construction, so a
        // recomputed key equals the earlier one.
        if(TextUtils.isEmpty(cacheKey)) {
            cacheKey = buildCacheKey(url);
        }
        return cacheKey;
    }

    public final CacheEntry getCacheEntry()
    {
        return cacheEntry;
    }

    /**
     * 获取缓存设置
     * 
     * @return
     */
    public final com.e.net.api.CacheParams getCacheParams()
    {
        return this.cacheParams;
    }

    /**
     * 返回是否使用cache
     * 
     * @return True 表示要使用cache，false表示不使用
     */
    public final boolean shouldCache()
    {
        return this.shouldCache;
    }

    /**
     * 事件优先级，后续需要添加某些priority的事件到优先处理队列的时候需要进行扩展
     * @return
     */
    public Priority getPriority()
    {
        // Every request reports NORMAL unless a subclass overrides this, so ordering then falls
        // back to sequence.
        return Priority.NORMAL;
    }

    /**
     * @return 获取重试次数.
     */
    public final int getRetryCount()
    {
        return this.retryPolicy.getCurrentRetryCount();
    }

    public final DefaultRetryPolicy getRetryPolicy()
    {
        return this.retryPolicy;
    }

    /**
     * 标记已经被分发
     */
    public final void markDelivered()
    {
        // NetworkDispatcher calls this just before posting; CacheDispatcher never calls it.
        this.responseDelivered = true;
    }

    /**
     * @return 网络返回数据分发结果.
     */
    public final boolean isDelivered()
    {
        return this.responseDelivered;
    }

    /**
     * 按优先级排序，优先级相同时按序列号排序
     * 
     * @param o Object
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(Object o)
    {
        Request other = (Request)o;
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // Higher ordinals sort first, so IMMEDIATE (ordinal 3) comes before NORMAL (ordinal 1).
        // With equal priority, sequences 5 and 7 give -2, so the earlier add comes first.
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    /**
     * 告知请求队列一个请求完成并已经分发，不再做别的处理
     */
    final void finish()
    {
        // A request never added to a RequestQueue has nothing to release, so finish then does
        // nothing.
        if(requestQueue != null)
        {
            requestQueue.finish(this);
        }
    }

    /**
     * 处理错误情况
     * 
     * @param error
     */
    public final void deliverError(RequestError error)
    {
        // With no handler set, the error is not reported anywhere.
        if(errorListener != null)
        {
            errorListener.handleError(error);
        }
    }

    /**
     * 分发结果
     * 
     * @param response 解析后的结果
     */
    protected abstract void deliverResponse(Object response);

    /**
     * getter url
     * 
     * @return
     */
    public final String getUrl()
    {
        return url;
    }
    
}
