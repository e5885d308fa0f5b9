package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads, as the data-binding compiler generates it: it hands on
 * to the app's own table, com.vallerel.DataBinderMapperImpl. That table is named by its package
 * (the library loads it when a binding is first asked for), since it compiles only once every
 * binding it hands out does.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.vallerel");
  }
}
