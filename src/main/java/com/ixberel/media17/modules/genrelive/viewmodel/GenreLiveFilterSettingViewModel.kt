/*
 * Keeps the state of a genre-live filter screen: the sort and category lists loaded from the
 * repository, the current choice in each, whether the filter differs from the default, and the
 * last published filter. fetchFilterOptions loads the options on the IO dispatcher and builds item
 * lists that mark the current choice, then selectSort, selectCategory and reset change the choices
 * and the changed flag, and publishFilter combines them into one GenreLiveFilterModel. Items are
 * changed in place (isSelected, order), so the objects inside the posted lists change too. Every
 * update uses postValue, so a read of value right after a post can still return the earlier value.
 */
package com.ixberel.media17.modules.genrelive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.genrelive.model.CategoryItemModel
import com.ixberel.media17.modules.genrelive.model.CategoryOption
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterOptionModel
import com.ixberel.media17.modules.genrelive.model.SelectedCateItemModel
import com.ixberel.media17.modules.genrelive.model.SelectedSortItemModel
import com.ixberel.media17.modules.genrelive.model.SortOption
import com.ixberel.media17.modules.genrelive.model.SortsItemModel
import com.ixberel.media17.modules.genrelive.repository.IGenreLiveRepository
import com.ixberel.media17.utils.I18nTokenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenreLiveFilterSettingViewModel(private val genreLiveRepo: IGenreLiveRepository) : ViewModel() {

    companion object

    /**
     * Each selection model holds the previous item and position followed by the new ones; readers
     * use the new pair.
     */
    private val _selectedSort = MutableLiveData<SelectedSortItemModel>()
    val selectedSort: LiveData<SelectedSortItemModel> = _selectedSort

    private val _sorts = MutableLiveData<List<SortsItemModel>>()
    val sorts: LiveData<List<SortsItemModel>> = _sorts

    private val _categories = MutableLiveData<List<CategoryItemModel>>()
    val categories: LiveData<List<CategoryItemModel>> = _categories

    private val _selectedCategory = MutableLiveData<SelectedCateItemModel>()
    val selectedCategory: LiveData<SelectedCateItemModel> = _selectedCategory

    private val _filter = MutableLiveData<GenreLiveFilterModel>()
    val filter: LiveData<GenreLiveFilterModel> = _filter

    private val _noSorts = SingleEventLiveData<Boolean>()
    val noSorts: LiveData<Boolean> = _noSorts

    private val _noCategories = SingleEventLiveData<Boolean>()
    val noCategories: LiveData<Boolean> = _noCategories

    /**
     * Starts false. selectSort and selectCategory set it true, and reset sets it false, as does
     * choosing the first sort while no category is chosen.
     */
    private val _filterChanged = SingleEventLiveData<Boolean>(false)
    val filterChanged: LiveData<Boolean> = _filterChanged

    /**
     * Afterwards the category choice is empty (null item, position -1) and the sort is back on the
     * first option.
     */
    fun reset() {
        clearCategorySelection()
        clearSortSelection()
        _filterChanged.postValue(false)
    }

    fun fetchFilterOptions(filterModel: GenreLiveFilterModel?) {
        // A null filterModel leaves the changed flag as it was.
        if (filterModel != null) {
            _filterChanged.postValue(filterModel.isFilterSet)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val response = genreLiveRepo.getGenreLiveFilterOption()
            when (response) {
                is ApiResult.Success -> {
                    val options = response.data
                    // A success with no data posts nothing, so neither the no-sorts nor the
                    // no-categories event fires.
                    if (options != null) {
                        applyOptions(options, filterModel)
                    }
                }
                is ApiResult.Failure -> {
                    _noCategories.postValue(true)
                    _noSorts.postValue(true)
                }
            }
        }
    }

    fun publishFilter() {
        // With no category choice the category is null; with no sort choice the sort is null.
        _filter.postValue(GenreLiveFilterModel(_selectedSort.value?.newItem, _selectedCategory.value?.newItem, _filterChanged.value
                ?: false))
    }

    private fun clearCategorySelection() {
        val oldSelection = _selectedCategory.value
        if (oldSelection != null) {
            oldSelection.newItem?.isSelected = false
            // A null new item with position -1 is how an empty category choice is stored.
            _selectedCategory.postValue(SelectedCateItemModel(oldSelection.newItem, oldSelection.newPosition, null, -1))
        }
    }

    private fun clearSortSelection() {
        // Nothing happens before sorts are loaded. applySorts never posts an empty list, so
        // first() has an element.
        val options = sorts.value ?: return
        val defaultOption = options.first()
        val oldSelection = _selectedSort.value
        if (oldSelection != null) {
            oldSelection.newItem.isSelected = false
            defaultOption.isSelected = true
            _selectedSort.postValue(SelectedSortItemModel(oldSelection.newItem, oldSelection.newPosition, defaultOption, 0))
        }
    }

    fun selectSort(newSelected: Pair<SortsItemModel, Int>) {
        val oldSelection = _selectedSort.value
        if (oldSelection != null) {
            // Choosing the selected sort again toggles its order
            if (oldSelection.newItem == newSelected.first && newSelected.first.order != -1) {
                if (oldSelection.newItem.order == 0) {
                    newSelected.first.order = 1
                } else {
                    newSelected.first.order = 0
                }
            } else if (newSelected.first.order != -1) {
                newSelected.first.order = 0
            }
            oldSelection.newItem.isSelected = false
            newSelected.first.isSelected = true
            _selectedSort.postValue(SelectedSortItemModel(oldSelection.newItem, oldSelection.newPosition, newSelected.first, newSelected.second))
            // For example, with no category chosen, picking the sort at position 0 restores the
            // default, so the flag goes false and the method returns early.
            if (_selectedCategory.value == null || _selectedCategory.value?.newPosition == -1) {
                if (newSelected.second == 0) {
                    _filterChanged.postValue(false)
                    return
                }
            }
        } else {
            // On the first choice the old and new pairs are the same item and position.
            newSelected.first.isSelected = true
            _selectedSort.postValue(SelectedSortItemModel(newSelected.first, newSelected.second, newSelected.first, newSelected.second))
        }
        _filterChanged.postValue(true)
    }

    fun selectCategory(newSelected: Pair<CategoryItemModel, Int>) {
        val oldSelection = _selectedCategory.value
        val oldCategory = oldSelection?.newItem
        val oldPosition = oldSelection?.newPosition ?: -1
        // Choosing the current category again changes nothing; a category can only be cleared
        // through reset.
        if (oldCategory?.categoryId == newSelected.first.categoryId) {
            return
        }
        newSelected.first.isSelected = true
        oldCategory?.isSelected = false
        _selectedCategory.postValue(SelectedCateItemModel(oldCategory, oldPosition, newSelected.first, newSelected.second))
        _filterChanged.postValue(true)
    }

    private fun applyOptions(options: GenreLiveFilterOptionModel, currentOptions: GenreLiveFilterModel?) {
        applySorts(options.sorts, currentOptions?.sortItem)
        applyCategories(options.category, currentOptions?.category)
    }

    private fun applySorts(sortOptions: List<SortOption>?, currentOption: SortsItemModel?) {
        if (sortOptions.isNullOrEmpty()) {
            _noSorts.postValue(true)
            return
        }
        val options = arrayListOf<SortsItemModel>()
        sortOptions.forEachIndexed { index, value ->
            val defaultSelected = (index == 0 && (currentOption?.sortId == null)) || (value.sortID == currentOption?.sortId && currentOption?.isSelected == true)
            val option = SortsItemModel(value.sortID, I18nTokenUtils.translate(value.sortName.key)
                    ?: "", if (value.orderEnable) if (defaultSelected) currentOption?.order ?: 0 else 0 else -1, defaultSelected)
            if (defaultSelected) {
                _selectedSort.postValue(SelectedSortItemModel(option, index, option, index))
            }
            options.add(option)
        }
        _sorts.postValue(options)
        // Reapplies the last published sort to the matching option in the new list, if there is
        // one.
        if (_filterChanged.value == true) {
            val sort = filter.value?.sortItem
            val index = options.indexOfFirst { it.sortId == sort?.sortId }
            if (sort != null && index >= 0) {
                // Clearing every mark first leaves only the matched option marked.
                options.forEach { it.isSelected = false }
                val option = options[index]
                // The published order is copied only when both the new option and the published
                // sort support ordering.
                if (option.order != -1 && sort.order != -1) {
                    option.order = sort.order
                }
                option.isSelected = true
                _selectedSort.postValue(SelectedSortItemModel(option, index, option, index))
            }
        }
    }

    private fun applyCategories(categoryOptions: List<CategoryOption>?, currentOption: CategoryItemModel?) {
        if (categoryOptions.isNullOrEmpty()) {
            _noCategories.postValue(true)
            return
        }
        val options = arrayListOf<CategoryItemModel>()
        categoryOptions.forEachIndexed { index, value ->
            val defaultSelected = value.categoryID == currentOption?.categoryId
            // The name falls back to an empty string when the token has no translation.
            val option = CategoryItemModel(value.categoryID, I18nTokenUtils.translate(value.categoryName.key)
                    ?: "", value.bannerTab, value.withSubcategory, defaultSelected)
            if (option.isSelected) {
                _selectedCategory.postValue(SelectedCateItemModel(option, index, option, index))
            }
            options.add(option)
        }
        _categories.postValue(options)
        // Reapplies the last published category to the matching option in the new list, in the
        // same way as the sort.
        if (_filterChanged.value == true) {
            val category = filter.value?.category
            val index = options.indexOfFirst { it.categoryId == category?.categoryId }
            if (category != null && index >= 0) {
                // Clearing every mark first leaves only the matched category marked, overriding
                // the match on currentOption above.
                options.forEach { it.isSelected = false }
                val option = options[index]
                option.isSelected = true
                _selectedCategory.postValue(SelectedCateItemModel(option, index, option, index))
            }
        }
    }
}
