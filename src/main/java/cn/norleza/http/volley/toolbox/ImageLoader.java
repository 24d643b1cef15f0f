package cn.norleza.http.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.norleza.http.volley.Listener;
import cn.norleza.http.volley.Request;
import cn.norleza.http.volley.RequestQueue;
import cn.norleza.http.volley.VolleyError;
import cn.norleza.http.volley.request.ImageRequest;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 图片加载器
 */
public abstract class ImageLoader {

    /**
     * 创建一个指定小图的 listener
     *
     * @param imageView            显示图片的控件
     * @param defaultImageResId    默认加载图片Id
     * @param errorImageResId      加载失败图片id
     * @return                     ImageListener
     */
    public static ImageListener getImageListener(final ImageView imageView,
                                                  final int defaultImageResId, final int errorImageResId) {
        // The returned listener shows the loaded bitmap, or else the default image. A resource id
        // of 0 means the view is left unchanged.
        return new ImageLoader.ImageListener() {

            @Override
            public void onError(VolleyError error) {
                // 0 disables the error image, so on failure the view keeps whatever it showed
                // before.
                if (errorImageResId != 0) {
                    imageView.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
                // On a cache miss, get() calls this at once with a null bitmap, so this branch
                // shows the placeholder while the network request runs.
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    imageView.setImageResource(defaultImageResId);
                }
            }
        };
    }

    /** RequestQueue for dispatching ImageRequests onto. */
    private final RequestQueue mRequestQueue;

    /** Amount of time to wait after first response arrives before delivering all responses. */
    private int mBatchResponseDelayMs = 100;

    /** The cache implementation to be used as an L1 cache before calling into volley. */
    private final ImageCache mCache;

    /**
     * HashMap of Cache keys -> BatchedImageRequest used to track in-flight requests so
     * that we can coalesce multiple requests to the same URL into a single network request.
     */
    private final HashMap<String, BatchedImageRequest> mInFlightRequests =
            new HashMap<String, BatchedImageRequest>();

    /** HashMap of the currently pending responses (waiting to be delivered). */
    private final HashMap<String, BatchedImageRequest> mBatchedResponses =
            new HashMap<String, BatchedImageRequest>();

    /** Handler to the main thread. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Runnable for in-flight response delivery. */
    private Runnable mRunnable;

    /**
     * 图片加载器
     *
     * @param queue        请求队列
     * @param imageCache   图片缓存
     */
    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        // The cache may be null. Every cache access checks for that, so a loader without a cache
        // always goes to the network.
        mRequestQueue = queue;
        mCache = imageCache;
    }

    /**
     * Interface for the response handlers on image requests.
     * <p/>
     * The call flow is:
     * 1. Upon being  attached to a request, onSuccess(response, true) will
     * be invoked to reflect any cached data that was already available. If the
     * data was available, response.getBitmap() will be non-null.
     * <p/>
     * 2. After a network response returns, only one of the following cases will happen:
     * - onSuccess(response, false) will be called to reflect success. If the image was
     * retrieved, response.getBitmap() will be non-null.
     * - onError will be called to indicate that there was an error.
     */
    public interface ImageListener {
        /**
         * 数据错误时回调
         *
         * @param error   错误
         */
        void onError(VolleyError error);

        /**
         * 数据返回时回调
         *
         * @param response     图片数据容器
         * @param isImmediate  是否为立即回调
         */
        void onSuccess(ImageContainer response, boolean isImmediate);
    }

    /**
     * Checks if the item is available in the cache.
     *
     * @param requestUrl     The url of the remote image
     * @param maxWidth       The maximum width of the returned image.
     * @param maxHeight      The maximum height of the returned image.
     * @return True if the item exists in cache, false otherwise.
     */
    public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
        // With no cache nothing counts as cached. This returns before the thread check, so an
        // off-main-thread call does not throw in that case.
        if (mCache == null) {
            return false;
        }

        throwIfNotOnMainThread();

        // The key includes the size, so one URL at two sizes gives two separate cache entries.
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        return mCache.getBitmap(cacheKey) != null;
    }

    /**
     * 提供一个ImageContainer容器，以便在网络返回时回调
     *
     * @param requestUrl             The url of the remote image
     * @param imageListener          The listener to call when the remote image is loaded
     *
     * @return A container object that contains all of the properties of the request, as well as
     *     the currently available image (default if remote is not loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        // Sizes of 0 mean no resizing. The key becomes "#W0#H0" followed by the URL.
        return get(requestUrl, imageListener, 0, 0);
    }

    /**
     * 提供一个ImageContainer容器，以便在网络返回时回调
     *
     * @param requestUrl          The url of the remote image
     * @param imageListener       The listener to call when the remote image is loaded
     * @param maxWidth            The maximum width to return. If 0, the image will not be resized.
     * @param maxHeight           The maximum height to return. If 0, the image will not be
     *        resized.
     * @return A container object that contains all of the properties of the request, as well as
     *     the currently available image (default if remote is not loaded).
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight){
        // only fulfill requests that were initiated from the main thread.
        throwIfNotOnMainThread();

        // For example, "a.png" at 100x50 gives the key "#W100#H50a.png". This key also groups
        // in-flight requests.
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        Bitmap cachedBitmap = null;
        if (mCache != null) {
            cachedBitmap = mCache.getBitmap(cacheKey);
        }

        // On a cache hit the container has no key and no listener, so cancelRequest on it returns
        // at once. The listener is called only once, with isImmediate true, and no request is
        // made.
        if (cachedBitmap != null) {
            //缓存存在，立即返回
            ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
            imageListener.onSuccess(container, true);
            return container;
        }

        // On a miss the listener hears at once with a null bitmap. The real result comes later
        // with isImmediate false, or as onError.
        ImageContainer imageContainer =
                new ImageContainer(null, requestUrl, cacheKey, imageListener);
        imageListener.onSuccess(imageContainer, true);

        // A second get for a key that is still loading joins the existing batch instead of sending
        // another network request.
        BatchedImageRequest request = mInFlightRequests.get(cacheKey);
        if (request != null) {
            //如果有相同的请求发送过，把imageContainer添加到然后继续
            request.addContainer(imageContainer);
            return imageContainer;
        }

        //请求的图片没有下载过
        ImageRequest newRequest = buildRequest(requestUrl, maxWidth, maxHeight);

        // The handlers find their batch by cacheKey, so every container in the batch gets the same
        // bitmap or error.
        newRequest.setListener(new Listener<Bitmap>() {

            @Override
            public void onSuccess(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }

            @Override
            public void onError(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        });

        // The handlers look the batch up in mInFlightRequests, so they must run after this put,
        // not during add.
        mRequestQueue.add(newRequest);
        mInFlightRequests.put(cacheKey,
                new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * get() sets its own listener on the returned request and then queues it.
     */
    public abstract ImageRequest buildRequest(String requestUrl, int maxWidth, int maxHeight);

    /**
     * 设置批处理响应延迟
     * @param newBatchedResponseDelayMs The new delay in milliseconds to batch responses
     */
    public void setBatchedResponseDelay(int newBatchedResponseDelayMs) {
        // Only affects batches scheduled after the change. A delivery already posted keeps the old
        // delay.
        mBatchResponseDelayMs = newBatchedResponseDelayMs;
    }

    /**
     * 图片请求成功
     *
     * @param cacheKey
     * @param response
     */
    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        // The cache is written before the batch delay. A get() during that window then hits the
        // cache instead of starting a new request, because the in-flight entry is removed next.
        if (mCache != null) {
            mCache.putBitmap(cacheKey, response);
        }

        // If the entry is gone (all containers cancelled), the bitmap is still cached but nobody
        // is notified.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        if (request != null) {
            request.mResponseBitmap = response;
            batchResponse(cacheKey, request);
        }
    }

    /**
     * 图片请求失败
     *
     * @param cacheKey  缓存值
     * @param error     失败
     */
    private void onGetImageError(String cacheKey, VolleyError error) {
        // Errors are not cached, so the next get() for this key tries the network again.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        if (request != null) {
            request.setError(error);
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {

        /**
         * 当前图片请求的bitmap。如果不存在，将为null
         */
        private Bitmap mBitmap;

        /** 原始请求url */
        private final String mRequestUrl;

        /** 用于请求和返回相关联的缓存键 */
        private final String mCacheKey;

        /** 监听器 */
        private final ImageListener mListener;

        /**
         * 构造函数
         *
         * @param bitmap         图片
         * @param requestUrl     请求 url
         * @param cacheKey       缓存键
         * @param imageListener  ImageListener
         */
        public ImageContainer(Bitmap bitmap, String requestUrl,
                              String cacheKey, ImageListener imageListener) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mListener = imageListener;
        }

        /**
         * 取消此容器的请求
         */
        public void cancelRequest() {
            // Containers made from a cache hit have no listener and no batch, so there is nothing
            // to cancel.
            if (mListener == null) {
                return;
            }

            // While loading, this container is dropped. The network request is cancelled only when
            // no container is left, and then the key is forgotten so a later get() starts a new
            // request.
            BatchedImageRequest request = mInFlightRequests.get(mCacheKey);
            if (request != null) {
                boolean canceled = request.removeContainerAndCancelIfNecessary(this);
                if (canceled) {
                    mInFlightRequests.remove(mCacheKey);
                }
            } else {
                //响应已经发送，那么删除这种批处理的请求
                request = mBatchedResponses.get(mCacheKey);
                // The result is already waiting out the batch delay. Removing the container stops
                // its delivery, and an empty batch is dropped.
                if (request != null) {
                    request.removeContainerAndCancelIfNecessary(this);
                    if (request.mContainers.size() == 0) {
                        mBatchedResponses.remove(mCacheKey);
                    }
                }
            }
        }

        /**
         * 获取bitmap，与原始的请求无关
         * @return 图片 bitmap
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * 返回请求Url，与返回无关
         * @return 请求Url
         */
        public String getRequestUrl() {
            return mRequestUrl;
        }
    }

    /**
     * 在接口级别缓存，允许客户端来说明实际的缓存机制。对于更多和更多的复杂的设置：如 lru 缓存
     */
    public interface ImageCache {
        /**
         * 从缓存检索
         * @param url     图片的唯一标示 url
         * @return        图片
         */
        Bitmap getBitmap(String url);

        /**
         * 将bitmap存入cache
         *
         * @param url      图片的唯一标示 url
         * @param bitmap   图片
         */
        void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * 请求完成时，处理所有的请求
     */
    private void batchResponse(String cacheKey, BatchedImageRequest request) {
        // Completions inside the delay window share one scheduled runnable. Only the first one
        // posts it.
        mBatchedResponses.put(cacheKey, request);
        //如果 runable==null 新建一个
        if (mRunnable == null) {
            // With the default 100 ms, results arriving at 0, 30 and 90 ms are all delivered
            // together at about 100 ms.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedImageRequest bir : mBatchedResponses.values()) {
                        for (ImageContainer container : bir.mContainers) {
                            // 请求可以被取消
                            if (container.mListener == null) {
                                continue;
                            }
                            if (bir.getError() == null) {
                                // The bitmap is set before onSuccess so the listener can read it
                                // through getBitmap().
                                container.mBitmap = bir.mResponseBitmap;
                                container.mListener.onSuccess(container, false);
                            } else {
                                container.mListener.onError(bir.getError());
                            }
                        }
                    }
                    // Clearing both fields lets the next completion schedule a fresh delivery.
                    mBatchedResponses.clear();
                    mRunnable = null;
                }

            };
            //发送运行时间延迟
            mHandler.postDelayed(mRunnable, mBatchResponseDelayMs);
        }
    }

    /**
     * 验证 ImageLoader 上的是否是主线程
     */
    private void throwIfNotOnMainThread() {
        // The maps and mRunnable are not synchronized. Calls must come from the main thread, and
        // delivery runs on the main-looper handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Creates a cache key for use with the L1 cache.
     * @param url                   原始请求url
     * @param maxWidth              希望最大宽度.
     * @param maxHeight             希望最大高度
     */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // The size is placed first and the URL is appended unchanged. For example, ("a.png", 100,
        // 50) gives "#W100#H50a.png".
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    /**
     * 处理重复发送的相同请求，并确保所有 listeners 都收到结果
     */
    private class BatchedImageRequest {

        /** 与该请求相关联的请求 */
        private final Request<?> mRequest;

        /** 收到这个请求的响应结果 */
        private Bitmap mResponseBitmap;

        /** 请求中出现的错误 */
        private VolleyError mError;

        /** 所有的容器附加到请求的列表 */
        private final LinkedList<ImageContainer> mContainers = new LinkedList<ImageContainer>();

        /**
         * 构造函数
         *
         * @param request         初始发起请求的 request
         * @param imageContainer  与请求相关的容器
         */
        public BatchedImageRequest(Request<?> request, ImageContainer imageContainer) {
            // A batch always starts with the first caller's container, so it stays non-empty until
            // containers are removed.
            mRequest = request;
            mContainers.add(imageContainer);
        }

        /**
         * 设置这个请求发生的错误
         */
        public void setError(VolleyError error) {
            mError = error;
        }

        /**
         * 获得请求发生的错误
         */
        public VolleyError getError() {
            return mError;
        }

        /**
         * 为 request 添加一个 imageContainer
         */
        public void addContainer(ImageContainer imageContainer) {
            mContainers.add(imageContainer);
        }

        /**
         * 删除 imageContainer，如果是最后一个取消
         *
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainerAndCancelIfNecessary(ImageContainer imageContainer) {
            // ImageContainer does not override equals, so this removes this exact object. True
            // tells the caller to drop the key.
            mContainers.remove(imageContainer);
            if (mContainers.size() == 0) {
                mRequest.cancel();
                return true;
            }
            return false;
        }
    }
}
