/*
 * Provides lazy ViewModel delegates for fragments. viewModels turns an owner producer into a store
 * producer, and createViewModelLazy fills in the fragment's default factory when none is given.
 * Nothing is resolved until the delegate is first read, because ViewModelLazy calls the producers
 * at that moment.
 */
package app.fragment.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
): Lazy<VM> {
    // Wrapping the producer in lazy means the owner is looked up only once, on first access,
    // rather than when the delegate is declared.
    val owner = lazy { ownerProducer() }
    val storeProducer = { owner.resolveLazyValue().viewModelStore }
    return createViewModelLazy(
        VM::class,
        storeProducer,
        extrasProducer ?: { defaultViewModelCreationExtras },
        factoryProducer
    )
}

fun Lazy<ViewModelStoreOwner>.resolveLazyValue(): ViewModelStoreOwner = value

fun <VM : ViewModel> Fragment.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    extrasProducer: () -> CreationExtras,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null,
): Lazy<VM> {
    // When no factory is given, the fragment's default factory is used.
    val factoryPromise = factoryProducer ?: {
        defaultViewModelProviderFactory
    }

    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise, extrasProducer)
}
