package androidx.databinding;

/**
 * The merged mapper DataBindingUtil loads by name: the app's own layouts, whose mapper pulls in
 * the base adapters' one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.callevex.playfit2021.smart.DataBinderMapperImpl());
  }
}
