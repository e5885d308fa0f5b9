package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data-binding compiler generates it: it hands on
 * to the app's own table, com.vallerel.DataBinderMapperImpl (and, through it, to the libraries'
 * tables that it lists).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vallerel.DataBinderMapperImpl());
  }
}
