package unnamed;

import com.dorrelix.qiaoqiao.MainApplication;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke builds a new client config from the base URL, the shared OkHttp client and the
 * scheduler.
 */
public final class ModelFactoryInitializer implements Function0 {
    public static final ModelFactoryInitializer instance = new ModelFactoryInitializer();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainApplication app = MainApplication.instance;
        return new ClientFactory.ClientConfig(AppConfig2.getBaseUrl(), ApiProvider.getOkHttpClient(), ExecutorProvider.instance.getScheduler());
    }
}
