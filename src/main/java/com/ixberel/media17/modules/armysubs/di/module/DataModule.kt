/*
 * Koin module that builds the subscription feature's data layer. It keeps one purchase database
 * and hands out its DAOs on request. Local and network data sources wrap those DAOs and services,
 * and repositories combine them. The singletons share an app-wide coroutine scope and an IO
 * dispatcher under string qualifiers. Koin resolves beans lazily by type, so the order of
 * declarations does not matter, but each unqualified type needs exactly one definition.
 */
package com.ixberel.media17.modules.armysubs.di.module

import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.army.model.repostory.ArmyRepository
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.local.ArmyPurchaseDatabase
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyGiftRecipientRemoteKeyDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmyStreamerDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsPaymentDao
import com.ixberel.media17.modules.armysubs.data.local.dao.ArmySubsProductDao
import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyGiftRecipientsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmyStreamersLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsPaymentsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.datasource.ArmySubsProductsLocalDataSource
import com.ixberel.media17.modules.armysubs.data.local.datasource.UsersLocalDataSource
import com.ixberel.media17.modules.armysubs.data.mediator.ArmyGiftRecipientsBoundaryCallback
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyGiftRecipientsNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.ArmyStreamersNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.FolloweesNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.network.datasource.UsersNetworkDataSource
import com.ixberel.media17.modules.armysubs.data.repository.ArmyGiftRecipientsRepository
import com.ixberel.media17.modules.armysubs.data.repository.ArmyStreamersRepository
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsPaymentsRepository
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.data.repository.BillingRepository
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import com.ixberel.media17.modules.armysubs.data.repository.UsersRepository
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.underage.repository.PurchaseQuotaRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Beans for data layer, including repositories, data sources, databases, dao, etc.
 */
val DataModule = module {
    // Kept as a single, so every DAO below comes from the same database object, which is built
    // with the application context from androidContext().
    single<ArmyPurchaseDatabase> { ArmyPurchaseDatabase.getInstance(androidContext())  }
    // Factory scope means each injection asks the database for the DAO again; nothing is cached at
    // this level.
    factory<UserDao> { get<ArmyPurchaseDatabase>().userDao() }
    factory<ArmyGiftRecipientDao> { get<ArmyPurchaseDatabase>().armyGiftRecipientDao() }
    factory<ArmySubsPaymentDao> { get<ArmyPurchaseDatabase>().armySubsPaymentDao() }
    factory<ArmySubsProductDao> { get<ArmyPurchaseDatabase>().armySubsProductDao() }
    factory<ArmyGiftRecipientRemoteKeyDao> { get<ArmyPurchaseDatabase>().armyGiftRecipientRemoteKeyDao() }
    factory<ArmyStreamerDao> { get<ArmyPurchaseDatabase>().armyStreamerDao() }
    factory<FolloweesNetworkDataSource> { FolloweesNetworkDataSource(get()) }
    // Each bare get() is resolved by the constructor's parameter type, so adding a second binding
    // of one of those types makes the lookup ambiguous.
    factory<UsersRepository>{UsersRepository(get(), get())}
    factory<UsersLocalDataSource> { UsersLocalDataSource(get()) }
    factory<UsersNetworkDataSource> { UsersNetworkDataSource(get()) }
    // Shared by all consumers and handed the named app-wide scope rather than any caller's scope;
    // the qualifier string must match the scope's declaration exactly, or resolution fails at
    // runtime.
    single<BillingRepository> { BillingRepository(androidContext(), get(named("EXTERNAL_COROUTINE_SCOPE")), get()) }
    // Although a new repository is made per injection, every instance gets the same shared scope,
    // so that scope outlives any one repository.
    factory<ArmySubsProductsRepository> { ArmySubsProductsRepository(get(), get(), get(), get(named("EXTERNAL_COROUTINE_SCOPE"))) }
    factory<ArmySubsProductsLocalDataSource> { ArmySubsProductsLocalDataSource(get()) }
    factory<IArmyRepository> { ArmyRepository(get()) }
    // Single, so every consumer sees the same SubscriptionRecordIapRepository instance.
    single<SubscriptionRecordIapRepository> { SubscriptionRecordIapRepository(get()) }
    factory<ArmyGiftRecipientsRepository> { ArmyGiftRecipientsRepository(get()) }
    factory<ArmyGiftRecipientsLocalDataSource> { ArmyGiftRecipientsLocalDataSource(get()) }
    factory<ArmyGiftRecipientsNetworkDataSource> { ArmyGiftRecipientsNetworkDataSource(get()) }
    factory<ArmySubsPaymentsRepository> { ArmySubsPaymentsRepository(get(), get(), get()) }
    factory<ArmySubsPaymentsLocalDataSource> { ArmySubsPaymentsLocalDataSource(get()) }
    // The IO dispatcher comes in through its qualifier, so binding another dispatcher under that
    // name changes where this repository's work runs.
    factory<PurchaseQuotaRepository> { PurchaseQuotaRepository(androidContext(), get(), get(named("IO_COROUTINE_DISPATCHER"))) }
    factory<ArmyStreamersRepository> { ArmyStreamersRepository(get(), get(), get()) }
    factory<ArmyStreamersLocalDataSource> { ArmyStreamersLocalDataSource(get()) }
    factory<ArmyStreamersNetworkDataSource> { ArmyStreamersNetworkDataSource(get()) }

    // SupervisorJob keeps a failing child coroutine from cancelling the scope or its siblings; the
    // module never cancels this scope, so it lasts as long as the Koin container.
    single<CoroutineScope>(named("EXTERNAL_COROUTINE_SCOPE")) { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    single<CoroutineDispatcher>(named("IO_COROUTINE_DISPATCHER")) { Dispatchers.IO }

    // DialogLogic is an object, so this factory returns the same instance on every call.
    factory<DialogLogic> { DialogLogic }
    // Each request gets whatever DatabaseLogic.instance holds at that moment.
    factory<DatabaseLogic> { DatabaseLogic.instance }
    // The database and network source are resolved once, when this factory bean is created, and
    // the anonymous Factory captures them.
    factory<ArmyGiftRecipientsBoundaryCallback.Factory> {
        val database: ArmyPurchaseDatabase = get()
        val networkDataSource: ArmyGiftRecipientsNetworkDataSource = get()
        object : ArmyGiftRecipientsBoundaryCallback.Factory {
            // Each call builds a new callback for one stream, an optional keyword and the caller's
            // scope, reusing the captured database and network source.
            override fun create(streamId: String, keyword: String?, scope: CoroutineScope) =
                ArmyGiftRecipientsBoundaryCallback(streamId, keyword, database, networkDataSource, scope)
        }
    }
}
