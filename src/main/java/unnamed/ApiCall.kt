package unnamed

/*
 * The unnamed package names Retrofit's own call types under these names (the services in
 * ApiService/StickerApi return them, the callbacks receive them): they are Retrofit's classes.
 */
typealias ApiCall<T> = retrofit2.Call<T>

typealias ApiCallback<T> = retrofit2.Callback<T>

typealias ApiResponse<T> = retrofit2.Response<T>
