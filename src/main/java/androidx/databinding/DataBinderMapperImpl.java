package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it merges the app's mapper (and, through it, its dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new it.zensalio.DataBinderMapperImpl());
  }
}
