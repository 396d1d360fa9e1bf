#!/usr/bin/env bash
cd "$(dirname "$0")/../.."
out=$(mvn -q -B compile 2>&1) || { echo "$out"; exit 1; }
stub=stubs/com/brinono/cgate/stubs/PciStub.java
java $stub 10101 3.1 5.4 1 >target/pci1.txt &
java $stub 10102 2.9 - 2 >target/pci2.txt &
trap 'kill $(jobs -p)' EXIT
for p in 10101 10102; do
	for i in {1..99}; do (: >/dev/tcp/localhost/$p) 2>/dev/null && break; sleep .2; done
done
for p in 10101 10102 10103; do
	java -cp target/classes -Dpci-flow-control=yes -Dpci.port=$p examples/PciExample.java >target/$p.txt 2>&1
done
pass=0 fail=0
check() { # file, text, count test
	(($(grep -cF "$2" target/$1.txt) ${3:->= 1})) && ((++pass)) || { ((++fail)); echo "FAIL: $1: $2"; }
}
check 10101 'initialised true, V3 true, firmware 5.4 or later true'
check 10101 'local SAL false'
check 10101 'local SAL true'
check 10101 'init step 9' '>= 2'
check pci1 '{33=255, 48=85, 66=7}'
check pci1 '{33=255, 48=85, 66=5}'
check 10102 'initialised false, V3 false, firmware 5.4 or later false'
check pci2 '{33=255, 48=17, 66=7}'
check 10103 CBusNetworkException
check 10103 'PCI parameter 48 not set' '== 2' # each failed apply is reported
check 10103 'init step 9' '== 0'
echo "$pass passed, $fail failed"
[ $fail = 0 ]
