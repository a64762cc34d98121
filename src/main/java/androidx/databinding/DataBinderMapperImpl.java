// The mapper that DataBindingUtil creates by this name: the data-binding compiler generates it into each app, and
// this build has no such step. It hands on to the app's own mapper, com.ixberel.media17.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixberel.media17.DataBinderMapperImpl());
  }
}
