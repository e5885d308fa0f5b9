import os,sys
root='/work/wt-sdk/src/main/java/'
ENUMS={'GenericConstants':None}
enum_names=set('CartErrorType Market ErrorType PlaceOrderErrorCode PriceOrderErrorCode DPZSource ServiceMethod ToppingSide CreditCardType DeliveryStatus FulfillmentState OrderStatus MarketPaymentType WalletType'.split())
def write(fq,body):
    pkg,name=fq.rsplit('.',1)
    p=root+fq.replace('.','/')+'.java'
    if os.path.exists(p) or os.path.exists(p[:-5]+'.kt'): return
    os.makedirs(os.path.dirname(p),exist_ok=True)
    open(p,'w').write('package %s;\n\n%s'%(pkg,body))
    print('wrote',p)
for fq in open(sys.argv[1]).read().split():
    pkg,name=fq.rsplit('.',1)
    if name.endswith('Exception'):
        base='RuntimeException' if name in ('SDKConfigurationException','OrderClientCallbackConfigurationException') else 'Exception'
        write(fq,'public class %s extends %s {\n}\n'%(name,base))
    elif '.manager.callback.' in fq and name not in ('CallbackExecutor','Response'):
        write(fq,'public interface %s {\n}\n'%name)
    elif fq.startswith('com.bralenor.ecommerce.order.manager.') and name.endswith('Manager'):
        write(fq,'public interface %s {\n}\n'%name)
    elif '.order.data.' in fq and name.endswith('DataSource'):
        write(fq,'public abstract class %s extends HttpDataSource {\n    public %s(String rootUrl) {\n        super(rootUrl);\n    }\n}\n'%(name,name))
    elif name in enum_names:
        write(fq,'public enum %s {\n}\n'%name)
    else:
        write(fq,'import java.io.Serializable;\n\nimport lombok.Getter;\nimport lombok.Setter;\n\n@Getter\n@Setter\npublic class %s implements Serializable {\n}\n'%name)
