/*
 * Registers the search feature's dependencies with Koin: API clients, repositories, stores and
 * view models. Each API is a singleton built from the Retrofit instance qualified as
 * "API_SERVICE", and the multi-search client is wrapped in MultiSearchRequestPolicy before anyone
 * receives it. Repositories and stores are factories, so each injection gets a new instance wired
 * from these definitions.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.search.api.MlEventApi
import com.ixberel.media17.modules.search.api.MultiSearchApi
import com.ixberel.media17.modules.search.api.MultiSearchRequestPolicy
import com.ixberel.media17.modules.search.api.SearchHistoryApi
import com.ixberel.media17.modules.search.api.SearchSuggestionApi
import com.ixberel.media17.modules.search.inteface.MlEventRepository
import com.ixberel.media17.modules.search.inteface.SearchFilterConfigRepository
import com.ixberel.media17.modules.search.inteface.SearchRecordRepository
import com.ixberel.media17.modules.search.inteface.SearchSuggestionRepository
import com.ixberel.media17.modules.search.inteface.SearchedAccountRepository
import com.ixberel.media17.modules.search.inteface.SearchedLiveRepository
import com.ixberel.media17.modules.search.repository.MlEventRepositoryImpl
import com.ixberel.media17.modules.search.repository.SearchFilterConfigRepositoryImpl
import com.ixberel.media17.modules.search.repository.SearchRecordRepositoryImpl
import com.ixberel.media17.modules.search.repository.SearchSuggestionRepositoryImpl
import com.ixberel.media17.modules.search.repository.SearchedAccountRepositoryImpl
import com.ixberel.media17.modules.search.repository.SearchedLiveRepositoryImpl
import com.ixberel.media17.modules.search.store.SearchLandingStore
import com.ixberel.media17.modules.search.store.SearchResultStore
import com.ixberel.media17.modules.search.viewmodel.SearchResultViewModel
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val searchModule = module {

    // Callers get the MultiSearchRequestPolicy wrapper rather than the bare Retrofit proxy, and as
    // a single, that one wrapper is shared by every consumer.
    single<MultiSearchApi> {
        get<Retrofit>(named("API_SERVICE")).create(MultiSearchApi::class.java).withRequestPolicy()
    }
    // Resolution fails at runtime if no Retrofit is registered under the "API_SERVICE" qualifier.
    single<SearchHistoryApi> {
        get<Retrofit>(named("API_SERVICE")).create(SearchHistoryApi::class.java)
    }
    single<SearchSuggestionApi> {
        get<Retrofit>(named("API_SERVICE")).create(SearchSuggestionApi::class.java)
    }
    single<MlEventApi> {
        get<Retrofit>(named("API_SERVICE")).create(MlEventApi::class.java)
    }

    // Each get() is resolved from the type of the constructor parameter it fills.
    factory<SearchedLiveRepository> { SearchedLiveRepositoryImpl(get()) }
    factory<SearchedAccountRepository> { SearchedAccountRepositoryImpl(get()) }
    // This repository takes no dependencies.
    factory<SearchFilterConfigRepository> { SearchFilterConfigRepositoryImpl() }
    factory<SearchRecordRepository> { SearchRecordRepositoryImpl(get()) }
    factory<SearchSuggestionRepository> { SearchSuggestionRepositoryImpl(get()) }
    factory<MlEventRepository> { MlEventRepositoryImpl(get()) }

    // store
    factory<SearchLandingStore> { SearchLandingStore(get(), get(), get()) }
    // As factories, stores are not shared between view models; each resolution builds its own.
    factory<SearchResultStore> { SearchResultStore(get(), get(), get()) }

    // viewModel
    viewModel { SearchViewModel(get()) }
    // Koin's viewModel DSL ties these instances to the Android ViewModel lifecycle instead of
    // creating one per injection.
    viewModel { SearchResultViewModel(get(), get()) }

}

/**
 * MultiSearchRequestPolicy takes the real client as its delegate and is itself a MultiSearchApi,
 * so the wrapper can be returned wherever that interface is expected.
 */
private fun MultiSearchApi.withRequestPolicy(): MultiSearchApi {
    return MultiSearchRequestPolicy(this)
}
