/*
 * Builds a ClientFactory.Config from the base URL, the shared OkHttp client and the scheduler, as
 * a Kotlin no-argument function exposed through one instance.
 */
package unnamed;

import com.dorrelix.qiaoqiao.MainApplication;

import kotlin.jvm.functions.Function0;

public final class ModelFactoryInitializer implements Function0<ClientFactory.Config> {
    public static final ModelFactoryInitializer instance = new ModelFactoryInitializer();

    @Override // kotlin.jvm.functions.Function0
    public final ClientFactory.Config invoke() {
        MainApplication app = MainApplication.getInstance();
        // A new Config is built on every invoke, so the providers are read at call time.
        return new ClientFactory.Config(AppConfig2.getBaseUrl(), ApiProvider.getOkHttpClient(), ExecutorProvider.INSTANCE.getScheduler());
    }
}
